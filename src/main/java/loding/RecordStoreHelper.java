/*
 * Keeps string values by key in one record store, where each record holds text of the form
 * #key#value. Every call opens the store, scans the records and closes it again, so nothing stays
 * open between calls.
 */
package loding;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
	private static RecordStore recordStore;
	private static String storeName = "loveSMS_11";

	private RecordStoreHelper() {
	}

	public static String getValue(String key) {
		String value = "";
		String tempString = "";
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			// Record ids start at 1, and the last matching record wins. The value is everything
			// after the marker, so for #CheckADD#Yes it is Yes.
			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				String tempKey = "#" + key + "#";
				tempString = new String(recordStore.getRecord(i));
				if (tempString.indexOf(tempKey) >= 0) {
					value = tempString.substring(tempString.indexOf(tempKey)
							+ tempKey.length());
				}
			}
			recordStore.closeRecordStore();
			return value;
		} catch (RecordStoreException e) {
			return null;
		}

	}

	public static String setValue(String key, String value) {
		String tempString = "";
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);

			// Every record containing the key is overwritten. tempString stays empty only when no
			// record matched, which leads to insertRecord appending a new one.
			for (int i = 1; i <= recordStore.getNumRecords(); i++) {
				String tempKey = "#" + key + "#";
				String record = new String(recordStore.getRecord(i));
				if (record.indexOf(tempKey) >= 0) {
					tempString = "#" + key + "#" + value;
					recordStore.setRecord(i, tempString.getBytes(), 0,
							tempString.getBytes().length);
				}
			}
			recordStore.closeRecordStore();

			// No record held the key, so add a new one
			if (tempString == "")
				return insertRecord(key, value);
			return "";

		} catch (RecordStoreException ex) {
			return ex.getMessage();
		}
	}

	private static String insertRecord(String key, String value) {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			String tempString = "#" + key + "#" + value;
			recordStore.addRecord(tempString.getBytes(), 0, tempString
					.getBytes().length);
			recordStore.closeRecordStore();
			return "";
		} catch (RecordStoreException ex) {
			return ex.getMessage();
		}
	}
}
