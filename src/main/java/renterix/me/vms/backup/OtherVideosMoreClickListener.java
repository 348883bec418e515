/*
 * Each click builds a new PlaylistItemHandler and calls onMore() with 0.
 */
package renterix.me.vms.backup;

import android.view.View;

/**
 * "More" beside the parts offers the movie's actions: download it or play it on a device.
 */
final class OtherVideosMoreClickListener implements View.OnClickListener {
	private final MovieDetailController controller;

	OtherVideosMoreClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		new PlaylistItemHandler(controller).onMore(0);
	}
}
