/*
 * Opens an RMS record store and converts between int arrays and byte arrays through Data streams,
 * four bytes per int, high byte first. Only openStore keeps state, the last store opened, in an
 * instance field. The two static converters share nothing and round-trip: bytes from intsToBytes
 * read back with readInts using count equal to the byte length divided by four.
 */
package com.galrilor.Tools.RMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper
{
    public RecordStoreHelper(){}
    private RecordStore store; // RecordStore

    public final RecordStore openStore(String rms) //Return the opened RecordStore; on exception the previously held one (or null)
    {
        try {
            // Passing true creates the store when no store of that name exists yet.
            this.store = RecordStore.openRecordStore(rms, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return this.store;
    }

    /* get bytes and return an int array */
    public static int[] readInts(byte buff[], int count)
    {
    	
    	// Entries are filled in order. If buff holds fewer than count*4 bytes, readInt throws, the
    	// exception is swallowed and the rest stay 0. For example, 6 bytes with count 2 give the
    	// first int and then 0.
    	int[] r = new int[count];
    	
    	ByteArrayInputStream bin = 
          new ByteArrayInputStream(buff);
    	
    	DataInputStream dis = 
            new DataInputStream(bin);
    	
    	try 
    	{
	    	for ( int i=0; i<r.length;i++ )
	    	{
	    		r[i] = dis.readInt();
	    	}
	    	dis.close();
    	}
    	catch (Exception e) 
    	{
		}
		
    	return r;
    }
    
    /* serialize ints to one byte array */
    public static byte[] intsToBytes(int ints[])
    {
    	ByteArrayOutputStream baos= new ByteArrayOutputStream();    
    	DataOutputStream dos= new DataOutputStream(baos);
    	
    	try 
    	{
	    	for ( int i=0;i<ints.length;i++ )
	    	{
	    		dos.writeInt(ints[i]);
			}
    	}
    	catch (Exception ex) {
            ex.printStackTrace();
    	}
    	
    	// DataOutputStream writes straight through to baos, so the array already holds every int
    	// before the streams are closed.
    	byte[] bytes=baos.toByteArray();
    	try 
    	{
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		 
		return bytes;
    }
}
