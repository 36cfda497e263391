/*
 * Reads number lists and texts from the /DataSMS/DataSMS resource and keeps two int score arrays
 * in the record stores "Root" and "Packman", each in record 1. The score arrays are sized from the
 * number lists. loadRootScores() needs loadFirstNumbers() to run first, and loadPackmanScores()
 * needs loadSecondNumbers(); otherwise reading the list's length throws NullPointerException. On
 * first run a load creates a zero-filled record, which the matching save later overwrites with
 * setRecord. The store field is shared and is set back to null after each successful close.
 */
package com.galrilor.Tools.DXDSF;

import com.galrilor.Tools.IO.IoHelper;
import com.galrilor.Tools.RMS.RecordStoreHelper;
import com.galrilor.Tools.Text.StringResourceReader;

import javax.microedition.rms.RecordStore;

public final class GameData {
    private String rootStoreName;
    private String packmanStoreName;
    private String firstText;
    private String secondText;
    
    private int[] firstNumbers;
    private int[] secondNumbers;
    public  int[] thirdNumbers;
    private int[] rootScores;
    private int[] packmanScores;
    
    private RecordStore       store;
    private RecordStoreHelper recordStoreHelper;
    
    /**
     * An IoHelper is built only for a null argument, and the instance is not stored in any field.
     */
    private void initIo(IoHelper ioHelper) {
        if (ioHelper == null) {
            new IoHelper();
        }
    }
    
    public GameData() {
        rootStoreName = "Root";
        packmanStoreName = "Packman";
        
        initIo(null);
        
        recordStoreHelper = new RecordStoreHelper();
    }
    
    public final String getFirstText() {
        // Each call rereads the resource and caches the first string returned for index 0 in
        // firstText.
        firstText = StringResourceReader.readStrings("/DataSMS/DataSMS", 0)[0];
        
        return firstText;
    }
    
    public final String getSecondText() {
        secondText = StringResourceReader.readStrings("/DataSMS/DataSMS", 1)[0];
        
        return secondText;
    }
    
    public final int[] loadFirstNumbers(int index) {
        String[] temp = StringResourceReader.readStrings("/DataSMS/DataSMS", index);
        
        firstNumbers = new int[temp.length];
            
        for (int i = 0; i < firstNumbers.length; i++) {
            // Integer.parseInt throws NumberFormatException for any non-decimal entry, and nothing
            // here catches it.
            firstNumbers[i] = Integer.parseInt(temp[i]);
        }
        
        return firstNumbers;
    }
    
    public final int[] loadRootScores() {
        store = recordStoreHelper.openStore(rootStoreName);
        
        rootScores = new int[firstNumbers.length];
        
        try {
            if (store.getNumRecords() == 0) {
                // On first run this writes a zero array with one slot per first number, so three
                // numbers give three zeroes, and returns that array.
                byte[] array = RecordStoreHelper.intsToBytes(rootScores);
                store.addRecord(array, 0, array.length);
            } else {
                // Only as many values are read as firstNumbers holds, even if the stored record is
                // longer.
                rootScores = RecordStoreHelper.readInts(store.getRecord(1), rootScores.length);
            }
            
            store.closeRecordStore();
            store = null;
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        return rootScores;
    }
    
    public final void saveRootScores(int[] scores) {
        store = recordStoreHelper.openStore(rootStoreName);
        
        try {
            byte[] array = RecordStoreHelper.intsToBytes(scores);
            
            // Record 1 must already exist, which loadRootScores() ensures on first run; otherwise
            // setRecord throws and the error is only printed.
            store.setRecord(1, array, 0, array.length);
            store.closeRecordStore();
            store = null;
        } catch (Exception caught) {
            caught.printStackTrace();
        }
    }
    
    public final int[] loadSecondNumbers(int index) {
        String[] temp = StringResourceReader.readStrings("/DataSMS/DataSMS", index);
        
        secondNumbers = new int[temp.length];
            
        for (int i = 0; i < secondNumbers.length; i++) {
            secondNumbers[i] = Integer.parseInt(temp[i]);
        }
        
        return secondNumbers;
    }
    
    public final int[] loadThirdNumbers(int index) {
        String[] temp = StringResourceReader.readStrings("/DataSMS/DataSMS", index);
        
        // Unlike the other two lists, thirdNumbers is public and backs no record store.
        thirdNumbers = new int[temp.length];
            
        for (int i = 0; i < thirdNumbers.length; i++) {
            thirdNumbers[i] = Integer.parseInt(temp[i]);
        }
        
        return thirdNumbers;
    }
    
    public final int[] loadPackmanScores() {
        store = recordStoreHelper.openStore(packmanStoreName);
        
        // The length comes from secondNumbers, so loadSecondNumbers() must run before this line.
        packmanScores = new int[secondNumbers.length];
        
        try {
            if (store.getNumRecords() == 0) {
                byte[] array = RecordStoreHelper.intsToBytes(packmanScores);
                store.addRecord(array, 0, array.length);
            } else {
                packmanScores = RecordStoreHelper.readInts(store.getRecord(1), packmanScores.length);
            }
            
            store.closeRecordStore();
            store = null;
        } catch (Exception caught) {
            caught.printStackTrace();
        }
        
        return packmanScores;
    }
    
    public final void savePackmanScores(int[] scores) {
        store = recordStoreHelper.openStore(packmanStoreName);
        
        try {
            byte[] array = RecordStoreHelper.intsToBytes(scores);
            
            // Like saveRootScores(), this needs record 1, which loadPackmanScores() adds on first
            // run.
            store.setRecord(1, array, 0, array.length);
            store.closeRecordStore();
            store = null;
        } catch (Exception caught) {
            caught.printStackTrace();
        }
    }
}
