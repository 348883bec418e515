/*
 * Fills the show's page from a loaded detail. The detail is stored on the controller and in VMSApp
 * for other pages, and its g value is kept as backdropUrl and handed to setBackdrop().
 * bindDetails() runs last, after tvShow is set.
 */
package renterix.me.vms.backup;

import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The show's details fill the page, and the pages it opens share them. A failed load is left to
 * the page's onError.
 */
class DetailLoadCallback extends DetailCallback<TVShowDetail> {
	final TvShowDetailController controller;

	DetailLoadCallback(TvShowDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// A null result changes nothing, so earlier details stay on screen.
		if (result != null) {
			controller.tvShow = result;
			controller.backdropUrl = result.g;
			VMSApp.getInstance().currentTvShow = result;
			controller.setBackdrop(result.g);
			controller.bindDetails();
		}
	}
}
