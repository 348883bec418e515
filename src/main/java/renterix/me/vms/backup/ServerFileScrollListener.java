/*
 * Records the file browser's scroll position while the list scrolls.
 */
package renterix.me.vms.backup;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the file browser's top visible entry and its offset, to come back to after a subfolder.
 */
final class ServerFileScrollListener implements AbsListView.OnScrollListener {
	private final HomeServerListController controller;

	ServerFileScrollListener(HomeServerListController controller) {
		this.controller = controller;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The first child is the top visible row.
		View top = view.getChildAt(0);
		controller.scrollIndex = firstVisibleItem;
		// getTop is 0 or negative while the top row is partly scrolled off, for example -35. With
		// no child the offset is stored as 0.
		controller.scrollOffset = top == null ? 0 : top.getTop();
	}
}
