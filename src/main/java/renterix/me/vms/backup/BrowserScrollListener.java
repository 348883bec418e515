/*
 * Writes the list's scroll place into the controller on every scroll, so a folder tap can save it
 * at any moment.
 */
package renterix.me.vms.backup;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the add-media list's place: restoreCount is the first visible row, restoreTop that row's
 * offset from the top.
 */
final class BrowserScrollListener implements AbsListView.OnScrollListener {
	private final LocalBrowserController controller;

	BrowserScrollListener(LocalBrowserController controller) {
		this.controller = controller;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View top = view.getChildAt(0);
		controller.restoreCount = firstVisibleItem;
		// getTop() is negative when the first row is partly scrolled off; for example, -20 means
		// 20 pixels are hidden. An empty list has no child and gives 0.
		controller.restoreTop = top == null ? 0 : top.getTop();
	}
}
