/*
 * Hands a movie's actor list to MovieDetailController when posted.
 */
package renterix.me.vms.backup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.Cast;

/**
 * Shows the movie's actors: the cast grid and its taps go by this list.
 */
final class ShowCastsRunnable implements Runnable {
	private final MovieDetailController controller;
	private final List<Cast> casts;

	ShowCastsRunnable(MovieDetailController controller, List<Cast> casts) {
		this.controller = controller;
		this.casts = casts;
	}

	@Override
	public void run() {
		// The list is stored before showCasts builds the grid from it.
		controller.casts = casts;
		MovieDetailController.showCasts(controller, casts);
	}
}
