/*
 * Tests the stored data against MicroEmulator's record stores and resources: RecordStorage seeds
 * and reloads a value and Game.savedData, KeyLayout maps key codes, StringResourceReader reads
 * numbered sections, and GameData seeds and saves score arrays. Tests that need empty storage
 * delete every store first, and fresh objects then prove the values were written out.
 */
package Tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Main.Game;
import Main.HostTest;

import com.galrilor.Tools.DXDSF.GameData;
import com.galrilor.Tools.Tel.KeyLayout;
import com.galrilor.Tools.Text.StringResourceReader;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StorageTest extends HostTest {
	@Test
	public void recordStorageSeedsOnFirstLoadAndGivesSavedValuesBack() {
		// Deleting every store makes this the first load; Game.savedData is static and still holds
		// zeros here.
		MIDletBridge.getRecordStoreManager().deleteStores();
		RecordStorage storage = new RecordStorage();
		assertArrayEquals(new int[] { 0, 0, 0 }, Game.savedData);
		assertTrue(storage.isEmpty());
		// The first loadValue on empty storage returns 100 and writes a record, so isEmpty turns
		// false.
		assertEquals(100, storage.loadValue());
		assertFalse(storage.isEmpty());
		storage.saveValue(40);
		storage.saveData(new int[] { 1, 4, 900 });
		// A fresh RecordStorage reads 40 back and refills Game.savedData from the store.
		storage = new RecordStorage();
		assertEquals(40, storage.loadValue());
		assertArrayEquals(new int[] { 1, 4, 900 }, Game.savedData);
	}

	@Test
	public void softKeysWinOverDirectionsAndOtherCodesPassThrough() {
		KeyLayout keys = new KeyLayout(new int[] { 0, 240, 320, -1, -2, -3, -4, 1, -6, -1 });
		assertEquals(1, keys.softKeyLayout);
		// halfWidth is half the width 240.
		assertEquals(120, keys.halfWidth);
		// -1 is listed both as a direction and as a soft key; the soft-key mapping wins, giving
		// 1001, while unlisted codes such as 53 pass through unchanged.
		assertEquals(1000, keys.mapKey(-6));
		assertEquals(1001, keys.mapKey(-1));
		assertEquals(1003, keys.mapKey(-2));
		assertEquals(1004, keys.mapKey(-3));
		assertEquals(1005, keys.mapKey(-4));
		assertEquals(53, keys.mapKey(53));
	}

	@Test
	public void smsSectionsReadForwardAndBackward() {
		// Section 2 holds ten strings ending in "-7"; reading 18, then 5 twice, then 4 shows that
		// a section before the last one read is found as well as one after it, and -1 gives null.
		String[] keys = StringResourceReader.readStrings("/DataSMS/DataSMS", 2);
		assertEquals(10, keys.length);
		assertEquals("-7", keys[9]);
		assertArrayEquals(new String[] { "1" }, StringResourceReader.readStrings("/DataSMS/DataSMS", 18));
		assertArrayEquals(new String[] { "1", "2", "1" }, StringResourceReader.readStrings("/DataSMS/DataSMS", 5));
		assertArrayEquals(new String[] { "1", "2", "1" }, StringResourceReader.readStrings("/DataSMS/DataSMS", 5));
		assertArrayEquals(new String[] { "5", "12" }, StringResourceReader.readStrings("/DataSMS/DataSMS", 4));
		assertEquals(9, StringResourceReader.readStrings("/DataSMS/DataSMS", 11).length);
		assertEquals(null, StringResourceReader.readStrings("/DataSMS/DataSMS", -1));
		assertEquals("1066916801", new GameData().getFirstText());
	}

	@Test
	public void smsCountStoresAreSeededWithZerosAndSaved() {
		MIDletBridge.getRecordStoreManager().deleteStores();
		GameData store = new GameData();
		// Each fresh GameData needs loadFirstNumbers and loadSecondNumbers before its scores are
		// read; new stores come back as zeros, three and one long.
		store.loadFirstNumbers(5);
		assertArrayEquals(new int[] { 0, 0, 0 }, store.loadRootScores());
		store.saveRootScores(new int[] { 1, 0, 2 });
		store.loadSecondNumbers(12);
		assertArrayEquals(new int[] { 0 }, store.loadPackmanScores());
		store.savePackmanScores(new int[] { 3 });
		store = new GameData();
		store.loadFirstNumbers(5);
		store.loadSecondNumbers(12);
		assertArrayEquals(new int[] { 1, 0, 2 }, store.loadRootScores());
		assertArrayEquals(new int[] { 3 }, store.loadPackmanScores());
	}
}
