/*
 * Replaces the controller's tvShow with a freshly loaded one; on null the earlier detail stays.
 */
package renterix.me.vms.backup;

import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The show's details as the server has them now, for the season's actions.
 */
final class EpisodeShowInfoCallback extends DetailCallback<TVShowDetail> {
	private final TvShowEpisodeController controller;

	EpisodeShowInfoCallback(TvShowEpisodeController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (result != null) {
			controller.tvShow = result;
		}
	}
}
