package renterix.me.vms.backup;

import android.view.View;

import jsonrpc.api.result.CompositeVideoResult;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * A page of an actor's videos, added after those shown; the next fetch starts after it. The
 * prompt shows when the actor has none. Whatever the answer, a new fetch may start.
 */
final class MovieListCallback extends DetailCallback<CompositeVideoResult> {
	/**
	 * Held for its adapter, its paging fields and its fetching flag.
	 */
	private final SelectActorMoviesController owner;

	MovieListCallback(SelectActorMoviesController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Cleared before the null check, so a failed page doesn't block the next fetch.
		owner.fetching = false;
		if (result != null) {
			owner.movieAdapter.getData().addAll(result.videos);
			owner.movieAdapter.notifyDataSetChanged();
			// Moves the start by the number received; for example, a start of 20 plus 20 videos
			// gives 40.
			owner.pageStart += result.videos.size();
			owner.total = result.total;
			owner.showContent();
			owner.promptView.setVisibility(owner.movieAdapter.getCount() == 0 ? View.VISIBLE
					: View.GONE);
		}
	}
}
