/*
 * Contract for adding a BackupRecord to the backup queue or removing one by its key. Each
 * operation answers through a DetailCallback<Boolean>.
 */
package renterix.me.vms.lib.data.api;

import renterix.me.core.model.BackupRecord;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The queue of pictures to back up; the answers say whether the queue changed.
 */
public interface UploadApi {

	void addRecord(DetailCallback<Boolean> callback, BackupRecord record);

	void removeRecord(DetailCallback<Boolean> callback, String key);

	void setListener(RequestListener listener);
}
