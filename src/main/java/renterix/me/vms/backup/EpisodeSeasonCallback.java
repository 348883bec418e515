/*
 * Shows a freshly loaded episode list for the controller's current season; a null result keeps
 * what is shown.
 */
package renterix.me.vms.backup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The season's episodes as the server has them now.
 */
final class EpisodeSeasonCallback extends DetailCallback<List<EpisodeDetail>> {
	private final TvShowEpisodeController controller;

	EpisodeSeasonCallback(TvShowEpisodeController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (result != null) {
			// The third argument is the constant 0 as it stands.
			controller.showEpisodes(result, controller.seasonIndex, 0);
		}
	}
}
