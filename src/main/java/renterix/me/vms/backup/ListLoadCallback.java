/*
 * Receives a non-upnp folder listing for HomeServerListController. It swaps the loading view for
 * the list, puts a parent entry first when below the root, reattaches the filled adapter, scrolls
 * to the saved or top position and enables the toolbar. A null result only disables the toolbar,
 * and loading is cleared either way.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.loader.task.LoadCallback;
import renterix.me.vms.lib.model.ServerFileInfo;

final class ListLoadCallback extends LoadCallback<List<ServerFileInfo>> {
	final HomeServerListController controller;

	ListLoadCallback(HomeServerListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.loadingLayout.setVisibility(View.GONE);
		controller.listView.setVisibility(View.VISIBLE);
		if (result != null) {
			controller.listReady = true;
			if (controller.pathStack.size() > 1) {
				ServerFileInfo parentInfo = new ServerFileInfo();
				parentInfo.setDirectory(true);
				parentInfo.setPath(controller.server.getRootPath());
				parentInfo.setName(controller.activity
						.getString(R.string.cdup));
				// 添加父目录选项
				result.add(0, parentInfo);
			}
			controller.adapter.setList(result, false);
			controller.listView.setAdapter(controller.adapter);
			// Descending sets both values to -1, so a newly entered folder always opens at the
			// top.
			if (controller.restoreIndex != -1 && controller.restoreOffset != -1) {
				controller.listView.setSelectionFromTop(controller.restoreIndex,
						controller.restoreOffset);
			} else {
				controller.listView.setSelectionFromTop(0, 0);
			}
			controller.setToolbarEnabled(true);
		} else {
			controller.setToolbarEnabled(false);
		}
		controller.loading = false;
	}
}
