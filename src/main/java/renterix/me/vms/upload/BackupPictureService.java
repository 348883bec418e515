/*
 * On an upload start command, a new background thread walks a snapshot of UploadManager's queue
 * and uploads each WAITING or FAILED record through UploadApiImpl. Each record is marked
 * UPLOADING, then DONE or FAILED, and every change is posted. When the pass ends, the thread
 * resets the manager's state to 0 and stops the service.
 */
package renterix.me.vms.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

import renterix.me.core.model.BackupRecord;
import renterix.me.phone.VMSApp;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.loader.UploadApiImpl;

/**
 * Backs up the queued pictures ("action.run.upload") into the server folder
 * "eta.backup.server.path" (the server's backup folder when none), one after the other, and
 * posts "backup_progress" with each record whose state changes.
 */
public class BackupPictureService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "action.run.upload".equals(intent.getAction())) {
			final String folder = intent.getStringExtra("eta.backup.server.path");
			new Thread() {
				@Override
				public void run() {
					// Iterates a copy, so records added or removed meanwhile neither disturb the
					// loop nor get picked up; records already DONE or UPLOADING are skipped, so a
					// rerun retries only failures and new ones.
					for (BackupRecord record : UploadManager.getInstance().getRecords()) {
						if (record.getState() == BackupRecord.WAITING
								|| record.getState() == BackupRecord.FAILED) {
							report(record, BackupRecord.UPLOADING);
							try {
								UploadApiImpl.upload(record, folder);
								report(record, BackupRecord.DONE);
							} catch (IOException e) {
								report(record, BackupRecord.FAILED);
							}
						}
					}
					UploadManager.getInstance().setState(0);
					stopSelf();
				}
			}.start();
		}
		return START_NOT_STICKY;
	}

	private static void report(BackupRecord record, int state) {
		record.setState(state);
		VMSApp.getInstance().postEvent(new MessageEvent("backup_progress", record));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
