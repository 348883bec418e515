/*
 * Fills the add-media list with a folder's content below the up header. A null result shows an
 * empty list. A scroll place set in restorePosition and restoreOffset is applied once and then
 * cleared. Setting loading to false tells FileListCallback that the list is no longer at the top.
 */
package renterix.me.vms.backup;

import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * A folder's content, below the header that leads up. A place saved on the way in comes back on
 * the way up. A folder that cannot be read shows empty.
 */
final class DirectoryCallback extends DetailCallback<List<File>> {
	private final LocalBrowserController controller;

	DirectoryCallback(LocalBrowserController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		ListView listView = controller.listView;
		// The count check keeps repeated folder loads from stacking headers.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(controller.headerView);
		}
		controller.adapter.setData(result != null ? result : new ArrayList<File>(), true);
		listView.setAdapter(controller.adapter);
		// Both values must be set; -1 in either one means there is no place to restore, and the
		// list starts at its top.
		if (controller.restorePosition != -1 && controller.restoreOffset != -1) {
			listView.setSelectionFromTop(controller.restorePosition,
					controller.restoreOffset);
		}
		// Cleared so the next folder doesn't reuse this place.
		controller.restorePosition = -1;
		controller.restoreOffset = -1;
		controller.setLoading(false);
	}
}
