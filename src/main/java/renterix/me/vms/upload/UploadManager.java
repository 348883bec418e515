/*
 * Holds one process-wide queue of backup records behind synchronized methods, plus a volatile
 * running flag that BackupPictureService clears to 0 when its pass ends.
 */
package renterix.me.vms.upload;

import java.util.ArrayList;
import java.util.List;

import renterix.me.core.model.BackupRecord;

/**
 * The pictures queued for backup, and whether the backup runs (state 1) or not (0).
 */
public final class UploadManager {
	private static final UploadManager INSTANCE = new UploadManager();
	private final List<BackupRecord> records = new ArrayList<BackupRecord>();
	private volatile int state;

	private UploadManager() {
	}

	public static UploadManager getInstance() {
		return INSTANCE;
	}

	/** Queues the record; false when one with its key is queued already. */
	public synchronized boolean add(BackupRecord record) {
		// Duplicates are found through BackupRecord's equals; ArrayList.add always returns true,
		// so the result is false only for a duplicate.
		return !records.contains(record) && records.add(record);
	}

	public synchronized boolean remove(String key) {
		for (BackupRecord record : records) {
			if (record.getKey().equals(key)) {
				return records.remove(record);
			}
		}
		return false;
	}

	/** The queued records, oldest first; a copy. */
	public synchronized List<BackupRecord> getRecords() {
		return new ArrayList<BackupRecord>(records);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
