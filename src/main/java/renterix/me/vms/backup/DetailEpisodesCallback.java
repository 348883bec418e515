/*
 * Takes the show's season list and shares it in three places: the controller, the app-wide
 * VMSApp.episodes (which EpisodePlayToCallback indexes by season), and the seasons list on the
 * page. A null result leaves the page as it was. An empty list shows the no-seasons view and still
 * passes the empty list to showSeasons().
 */
package renterix.me.vms.backup;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.EpisondesData;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The show's seasons: the page lists them, or says it has none, and the season pages share them.
 */
final class DetailEpisodesCallback extends DetailCallback<List<EpisondesData>> {
	private final TvShowDetailController controller;

	DetailEpisodesCallback(TvShowDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (result == null) {
			return;
		}
		// The controller's copy is set first, ahead of the event and the views that follow.
		controller.episodes = result;
		// Until an episode is picked, the show's page plays the first season's first episode: an
		// empty pick is season 0, episode 0.
		controller.handleEvent(new MessageEvent("play_which_episode", new Bundle()));
		// Other screens read the seasons from here, so it must be set before they open.
		VMSApp.getInstance().episodes = result;
		controller.activity.findViewById(R.id.tv_noseasontvepisode).setVisibility(
				result.isEmpty() ? View.VISIBLE : View.GONE);
		controller.showSeasons(result, controller.libraryId);
	}
}
