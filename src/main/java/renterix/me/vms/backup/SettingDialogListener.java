/*
 * Clears the backup folder screen's uploading flag when its progress dialog is cancelled.
 */
package renterix.me.vms.backup;

import android.content.DialogInterface;

/**
 * The backup folder screen's progress dialog was cancelled: the screen no longer waits.
 */
final class SettingDialogListener implements DialogInterface.OnCancelListener {
	private final BackupDirectoryPresenter page;

	SettingDialogListener(BackupDirectoryPresenter page) {
		this.page = page;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling only clears the flag here; nothing is sent to the server.
		page.uploading = false;
	}
}
