/*
 * Delivers the home page's thumbnail videos to its grid in local mode. The shared showGrid ends
 * the pull-to-refresh and shows the grid with its heading.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.ui.adapter.ThumbnailAdapter;

/**
 * The videos that have a thumbnail, the latest added first, for the home page's grid in local
 * mode.
 */
final class ThumbnailFilterCallback extends DetailCallback<List<CompositeVideo>> {
	private final HomePageController controller;

	ThumbnailFilterCallback(HomePageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Without an adapter the result is dropped, and neither the refresh nor isLoading is
		// cleared.
		if (controller.compositeAdapter != null) {
			showGrid(controller, controller.compositeAdapter, result);
		}
	}

	/**
	 * Ends the load: the grid shows the items that came, with its heading, and a pull may start
	 * again. Null items leave the screen to the failure.
	 */
	static <T> void showGrid(HomePageController controller, ThumbnailAdapter<T> adapter,
			List<T> items) {
		// The refresh ends and isLoading is cleared first, even for null items, so a failed load
		// doesn't stop the next pull.
		controller.refreshScrollView.onRefreshComplete();
		controller.isLoading = false;
		if (items != null) {
			adapter.setData(items, true);
			// The grid takes the adapter only when it has none; later loads only replace the
			// adapter's data.
			if (controller.tvShowGrid.getAdapter() == null) {
				controller.tvShowGrid.setAdapter(adapter);
			}
			controller.latelyAddText.setVisibility(View.VISIBLE);
			controller.latelyAddImage.setVisibility(View.VISIBLE);
			controller.refreshScrollView.setVisibility(View.VISIBLE);
			// The heading, scroll view and content are shown only when items arrived.
			controller.showContent();
		}
	}
}
