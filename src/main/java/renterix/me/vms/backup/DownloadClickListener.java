/*
 * Dismisses the long-press dialog, then asks the controller to download the entry at the position
 * captured when the dialog was built.
 */
package renterix.me.vms.backup;

import android.app.Dialog;
import android.view.View;

/**
 * Downloads the file browser's entry that was long pressed.
 */
final class DownloadClickListener implements View.OnClickListener {
	private final HomeServerListController controller;
	private final int position;
	private final Dialog dialog;

	DownloadClickListener(HomeServerListController controller, int position, Dialog dialog) {
		this.controller = controller;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		controller.downloadItem(position);
	}
}
