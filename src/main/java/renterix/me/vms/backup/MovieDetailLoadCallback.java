/*
 * Fills the movie page from a loaded detail: title, score, rating level, details line, plot and
 * poster, then showDetail(). A null result returns early.
 */
package renterix.me.vms.backup;

import android.text.TextUtils;

import jsonrpc.api.call.model.VideoModel.MovieDetail;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The movie's details fill the page. A failed load is left to the page's onError.
 */
final class MovieDetailLoadCallback extends DetailCallback<MovieDetail> {
	private final MovieDetailController controller;

	MovieDetailLoadCallback(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (result == null) {
			return;
		}
		controller.movieDetail = result;
		controller.setTitle(result.K);
		controller.setScore(result.rating);
		controller.setLevel(result.mpaa);
		// Genres are joined with " / ", so Action and Drama give "Action / Drama". No genres give
		// "", and a year of 0 or less gives "".
		controller.setDetails(result.genres != null ? TextUtils.join(" / ", result.genres) : "",
				result.year > 0 ? String.valueOf(result.year) : "", result.country);
		controller.setPlot(result.plot);
		// The detail's g value is what loadPoster() receives.
		controller.loadPoster(result.g);
		controller.showDetail(result);
	}
}
