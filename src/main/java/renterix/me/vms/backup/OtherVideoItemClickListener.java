/*
 * Plays the playlist at the tapped position. The position indexes playlists directly, so the list
 * must have no header rows.
 */
package renterix.me.vms.backup;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a part of the movie plays it.
 */
final class OtherVideoItemClickListener implements AdapterView.OnItemClickListener {
	private final MovieDetailController controller;

	OtherVideoItemClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MovieDetailController.playPlaylist(controller, controller.playlists.get(position));
	}
}
