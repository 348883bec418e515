/*
 * Stores the media libraries on the home page controller and rebuilds the library grid, even for a
 * null result. Only a non-null result makes the scroll view visible.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The media libraries, for the home page's library grid in local mode.
 */
final class HomeMediaLibrariesCallback extends DetailCallback<List<MediaLibrary>> {
	private final HomePageController controller;

	HomeMediaLibrariesCallback(HomePageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.mediaLibraries = result;
		controller.setMediaGridView();
		if (result != null) {
			controller.refreshScrollView.setVisibility(View.VISIBLE);
		}
	}
}
