/*
 * Fills the backup folder list with a folder's subfolders. A null result leaves the list
 * untouched. The up header is added only once, and the adapter is set after it.
 */
package renterix.me.vms.backup;

import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.entity.FolderItem;

/**
 * Shows a folder's folders on the backup folder screen, below the row that goes back up.
 */
final class FolderListCallback extends DetailCallback<List<FolderItem>> {
	private final BackupDirectoryPresenter page;

	FolderListCallback(BackupDirectoryPresenter page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (result == null) {
			return;
		}
		page.folderAdapter.setItems(result);
		// The count check keeps repeated loads from adding the header again.
		if (page.listView.getHeaderViewsCount() == 0) {
			page.listView.addHeaderView(page.headerView);
		}
		page.listView.setAdapter(page.folderAdapter);
	}
}
