/*
 * Persists game values in two MIDP record stores, each holding its ints in record 1. Store "b"
 * keeps a three-int array, which is read into Game.savedData when the object is built and
 * overwritten by saveData(). Store "a" keeps a single int: loadValue() creates it with 100 on
 * first use, and saveValue() adds or replaces it. Every public method opens its store, does one
 * read or write, and closes it again, sharing the single store field between calls.
 */
package Tools;

import Main.Game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {
    private RecordStore store;

    private String storeNameA;
    private String storeNameB = "b";
    
    public RecordStorage() {
        storeNameA = "a";
        storeNameB = "b";
        
        // Loading here also creates record 1 in store b when it is absent. saveData() relies on
        // this, because setRecord fails on a missing record and the error is only printed.
        Game.savedData = loadData();
    }
    
    public final void saveData(int[] data) {
        openStore(storeNameB);
        
        try {
            byte[] array = writeInts(data);
            
            store.setRecord(1, array, 0, array.length);
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        closeStore();
    }
    
    private int[] loadData() {
        // These zeroes are both the record written on first run and the result returned if the
        // read throws.
        int[] data = { 0, 0, 0 };
        
        openStore(storeNameB);
        
        try {
            if (store.getNumRecords() == 0) {
                byte[] array = writeInts(data);
                
                store.addRecord(array, 0, array.length);
            } else {
                data = readInts(store.getRecord(1), 3);
            }
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        closeStore();
        
        return data;
    }
    
    public final boolean isEmpty() {
        openStore(storeNameA);
        
        boolean result = false;
        
        try {
            // This is true only before the first loadValue() or saveValue(), since each of them
            // adds record 1 to store a.
            result = (store.getNumRecords() == 0);
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        closeStore();
        
        return result;
    }
    
    public final int loadValue() {
        openStore(storeNameA);
        
        int value = 0;
    
        try {
            if (store.getNumRecords() == 0) {
                byte[] array = writeInts(new int[] { 100 });
                
                store.addRecord(array, 0, array.length);
                
                // On first run the default 100 is both stored and returned.
                value = 100;
            } else {
                byte[] array = store.getRecord(1);
    
                value = readInts(array, 1)[0];
            }
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        closeStore();
        
        return value;
    }
    
    public final void saveValue(int value) {
        openStore(storeNameA);
            
        try {
            byte[] bytes = writeInts(new int[] { value });
            
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception caught) {
            caught.printStackTrace();
        }
            
        closeStore();
    }
    
    private void openStore(String str) {
        try {
            // The true flag creates the store when it does not exist yet.
            store = RecordStore.openRecordStore(str , true);
        } catch (Exception caught) {
            caught.printStackTrace();
        }
    }
    
    private void closeStore() {
        try {
            store.closeRecordStore();
        } catch (Exception caught) {
            caught.printStackTrace();
        }
    }
    
    private static int[] readInts(byte[] buffer, int length) {
        int[] values = new int[length];
        
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(buffer));
    
        try {
            // Each value takes four big-endian bytes. A shorter buffer throws EOFException into
            // the catch, so a 4-byte buffer read with length 3 gives the first value followed by
            // two zeroes.
            for (int i = 0; i < values.length; i++) {
                values[i] = input.readInt();
            }
    
            input.close();
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        return values;
    }
    
    private static byte[] writeInts(int[] values) {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(byteOutput);
        
        try {
            for (int i = 0; i < values.length; i++) {
                dataOutput.writeInt(values[i]);
            }
        } catch (Exception caught) {
            caught.printStackTrace();
        }
    
        // Each int becomes four bytes, so { 0, 0, 0 } gives a 12-byte record.
        byte[] buffer = byteOutput.toByteArray();
    
        try {
            dataOutput.close();
            byteOutput.close();
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        return buffer;
    }
}
