/*
 * Passes the tapped row's position unchanged to forwardActorMovie(), which opens that actor's
 * videos for the detail page.
 */
package renterix.me.vms.backup;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an actor opens the actor's videos.
 */
final class CastItemClickListener implements AdapterView.OnItemClickListener {
	private final MovieDetailController controller;

	CastItemClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MovieDetailController.forwardActorMovie(controller, position);
	}
}
