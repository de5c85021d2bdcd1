/*
 * Reads and writes small RMS record stores holding text records: the auto-refresh mode, a numeric
 * id created on first use, and the latest record from two other stores. Every public method opens
 * its store by name, creating it if absent, then reads or writes and closes it. Each call
 * therefore stands alone, and an instance keeps nothing between calls but the last store handle.
 * RecordStoreException is caught, and the method then returns its default or its argument.
 */
package in.norrelio.cricmeter;

import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SettingsStore {

    private RecordStore recordStore = null;

    /**
     * Returns 4 unless the store holds exactly one record. In that case the record's text is
     * parsed as the mode, so the bytes "1" give 1.
     */
    public final int loadAutoMode() {
        int i = 4;
        openStore("cricmeter_auto");
        try {
            if (this.recordStore.getNumRecords() == 1) {
                byte[] data = new byte[this.recordStore.getRecordSize(1)];
                i = Integer.parseInt(new String(data, 0, this.recordStore.getRecord(1, data, 0)));
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e2) {
        }
        closeStore();
        return i;
    }

    /**
     * Overwrites record 1 when exactly one record exists, otherwise appends a new record. Returns
     * its argument unchanged either way.
     */
    public final int saveAutoMode(int i) {
        openStore("cricmeter_auto");
        try {
            if (this.recordStore.getNumRecords() == 1) {
                byte[] bytes = String.valueOf(i).getBytes();
                try {
                    this.recordStore.setRecord(1, bytes, 0, bytes.length);
                } catch (Exception e) {
                }
            } else {
                addRecord(String.valueOf(i));
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e2) {
        }
        closeStore();
        return i;
    }

    /**
     * Reads the id from the single record in store hm_i. If there is none, or it reads 0, a value
     * is drawn from a Random seeded with the current time, one is added to its absolute value, and
     * the result is appended as text.
     */
    public final String getUniqueId() {
        int i = 0;
        openStore("hm_i");
        try {
            if (this.recordStore.getNumRecords() == 1) {
                byte[] data = new byte[this.recordStore.getRecordSize(1)];
                i = Integer.parseInt(new String(data, 0, this.recordStore.getRecord(1, data, 0)));
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e2) {
        }
        try {
            // First run: generate and store a new id
            if (i == 0) {
                i = Math.abs(new Random(System.currentTimeMillis()).nextInt()) + 1;
                addRecord(String.valueOf(i));
            }
        } catch (Exception e3) {
        }
        closeStore();
        return String.valueOf(i);
    }

    public final String getLastAccountRecord() {
        String str = "";
        openStore("hm_ac");
        try {
            if (this.recordStore.getNumRecords() > 0) {
                // getNextRecordID() - 1 is the most recently issued ID. If that record no longer
                // exists, the exception is caught and the empty string is returned.
                byte[] record = this.recordStore.getRecord(this.recordStore.getNextRecordID() - 1);
                if (!(record == null || record.length <= 0)) {
                    str = new String(record);
                }
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e2) {
        }
        closeStore();
        return str;
    }

    public final String getLastCmRecord() {
        String str = "";
        openStore("hm_cm");
        try {
            if (this.recordStore.getNumRecords() > 0) {
                // Same lookup as getLastAccountRecord, applied to store hm_cm.
                byte[] record = this.recordStore.getRecord(this.recordStore.getNextRecordID() - 1);
                if (!(record == null || record.length <= 0)) {
                    str = new String(record);
                }
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e2) {
        }
        closeStore();
        return str;
    }

    /**
     * Opens the named store, creating it if absent. If opening fails, the field keeps the handle
     * stored before.
     */
    private void openStore(String str) {
        try {
            this.recordStore = RecordStore.openRecordStore(str, true);
        } catch (Exception e) {
        }
    }

    private void closeStore() {
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the new record ID, or 0 if adding fails.
     */
    private int addRecord(String str) {
        byte[] bytes = str.getBytes();
        try {
            return this.recordStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
            return 0;
        }
    }
}
