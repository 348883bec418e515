/*
 * Puts the server's disks into the backup folder screen's list. Once they arrive, it swaps the
 * loading view for the list and the switch row.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.SourceModel;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Shows the server's disks on the backup folder screen, with the switch that lets the user
 * browse into them. A failure reaches the screen's onError as "getVmsDisk".
 */
final class RootFolderCallback extends DetailCallback<List<SourceModel.FileItem>> {
	private final BackupDirectoryPresenter page;

	RootFolderCallback(BackupDirectoryPresenter page) {
		this.page = page;
	}

	@Override
	public void run() {
		// A null result leaves the loading layout showing and the list hidden.
		if (result == null) {
			return;
		}
		page.fileAdapter.setItems(result);
		// setAdapter runs only while the list has no header views. When headers are present, only
		// the adapter's items are replaced.
		if (page.listView.getHeaderViewsCount() == 0) {
			page.listView.setAdapter(page.fileAdapter);
		}
		page.listView.setVisibility(View.VISIBLE);
		page.loadingLayout.setVisibility(View.GONE);
		// The switch row and its divider line appear only after a disk list has arrived.
		page.switchLayout.setVisibility(View.VISIBLE);
		page.switchLine.setVisibility(View.VISIBLE);
	}
}
