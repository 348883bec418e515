/*
 * A pull on the home page's scroll view calls loadData() on the controller again, which reloads
 * the whole page.
 */
package renterix.me.vms.backup;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull on the home page loads it again.
 */
final class HomePageRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private final HomePageController controller;

	HomePageRefreshListener(HomePageController controller) {
		this.controller = controller;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		controller.loadData();
	}
}
