/*
 * Stores the most recently added movies on the home page and redraws its banner from them.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.MovieDetail;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The movies added last, for the home page's banner in remote mode.
 */
final class RecentMoviesCallback extends DetailCallback<List<MovieDetail>> {
	private final HomePageController controller;

	RecentMoviesCallback(HomePageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// The movies are stored and the banner redrawn even for a null result. Only showing the
		// scroll view waits for real data.
		controller.recentMovies = result;
		controller.setRecentBannerView();
		if (result != null) {
			controller.refreshScrollView.setVisibility(View.VISIBLE);
		}
	}
}
