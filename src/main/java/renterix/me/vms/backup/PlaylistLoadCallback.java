/*
 * Fills the movie page's other grid with the disc's parts as a one-column list and starts loading
 * the first part through the movie's loader.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.ui.adapter.PlaylistAdapter;

/**
 * The movie's parts: they are listed with their actions, and the first one's details are asked
 * for.
 */
final class PlaylistLoadCallback extends DetailCallback<List<Playlist>> {
	private final MovieDetailController controller;

	PlaylistLoadCallback(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// A null or empty result leaves playlists, the adapter and the grid exactly as they were.
		if (result == null || result.isEmpty()) {
			return;
		}
		controller.playlists = result;
		controller.playlistAdapter = new PlaylistAdapter(controller.activity, result);
		// The adapter is created just before the listener is bound, so the listener is bound while
		// the new adapter is in place.
		MovieDetailController.bindPlaylistListener(controller);
		controller.otherGrid.setNumColumns(1);
		controller.otherGrid.setAdapter(controller.playlistAdapter);
		controller.otherGrid.setVisibility(View.VISIBLE);
		// Only the first part is loaded; the other parts wait for the user to pick them.
		controller.startPlayback(result.get(0).f, controller.movieLoader);
	}
}
