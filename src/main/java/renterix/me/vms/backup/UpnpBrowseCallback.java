/*
 * Builds the file browser's list from a UPnP browse answer. Each child becomes a ServerFileInfo,
 * with a parent entry first when below the root, and is appended to the adapter's list. The list
 * is then sorted by the sort fixed when this callback was made. The loading view then gives way to
 * the list, and the toolbar and loading flag are released.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import org.teleal.cling.model.meta.Service;
import org.vidonme.lib.upnp.BrowseCallback;

import renterix.me.common.bean.MediaInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.model.ServerFileInfo;

/**
 * Shows a UPnP folder's answer in the file browser, as ListLoadCallback does for the other
 * servers: the parent entry below the root, then the folders and files in the chosen sort.
 */
final class UpnpBrowseCallback implements BrowseCallback {
	private final HomeServerListController controller;
	private final MediaInfo server;
	private final int sortBy;
	private final int order;

	UpnpBrowseCallback(HomeServerListController controller, MediaInfo server, int sortBy,
			int order) {
		this.controller = controller;
		this.server = server;
		this.sortBy = sortBy;
		this.order = order;
	}

	@Override
	public void received(List<Service.Entry> children) {
		// Entries are appended to the adapter's own list; nothing here clears it first.
		List<ServerFileInfo> files = controller.adapter.getList();
		// A path stack larger than 1 means the folder is below the root. The parent entry's path
		// is the server's root path.
		if (controller.pathStack.size() > 1) {
			ServerFileInfo parentInfo = new ServerFileInfo();
			parentInfo.setDirectory(true);
			parentInfo.setPath(server.getRootPath());
			parentInfo.setName(controller.activity.getString(R.string.cdup));
			files.add(parentInfo);
		}
		for (Service.Entry child : children) {
			ServerFileInfo file = new ServerFileInfo();
			file.setName(child.title);
			file.setPath(child.id);
			// An entry with no url is treated as a folder, and one with a url as a file.
			file.setDirectory(child.url == null);
			file.setServer(server);
			// Video entries get media type 0, and every other entry gets 1.
			file.setMediaType(child.video ? 0 : 1);
			files.add(file);
		}
		// Sorting runs after every entry, the parent one included, has been added.
		controller.sortList(sortBy, order);
		// The adapter is set again after sorting so the list draws the new entries.
		controller.listView.setAdapter(controller.adapter);
		controller.loadingLayout.setVisibility(View.GONE);
		controller.listView.setVisibility(View.VISIBLE);
		controller.setToolbarEnabled(true);
		// loading is cleared last, after the list is shown and the toolbar is enabled.
		controller.loading = false;
	}
}
