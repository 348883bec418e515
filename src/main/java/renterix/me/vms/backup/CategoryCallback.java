/*
 * Fills the add-media list with the category's folders at its top level. It removes the up header,
 * falls back to an empty list when the result is null, and sets the loading flag to true.
 * FileListCallback later reads that flag as "at the top".
 */
package renterix.me.vms.backup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The category's folders: the top of the add-media list, shown without the header. A failure
 * shows an empty list.
 */
class CategoryCallback extends DetailCallback<List<File>> {
	final LocalBrowserController controller;

	CategoryCallback(LocalBrowserController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// The header is only removed when one is present; a folder level leaves one behind.
		if (controller.listView.getHeaderViewsCount() > 0) {
			controller.listView.removeHeaderView(controller.headerView);
		}
		controller.adapter.setData(result != null ? result : new ArrayList<File>(), false);
		controller.listView.setAdapter(controller.adapter);
		// true marks the top level; DirectoryCallback sets it to false on entering a folder.
		controller.setLoading(true);
	}
}
