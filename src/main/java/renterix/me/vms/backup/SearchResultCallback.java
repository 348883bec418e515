/*
 * Shows a search's results in the result grid, or shows the prompt when the search found nothing.
 */
package renterix.me.vms.backup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.SearchModle;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The videos a search found, in the result grid; none shows the prompt. A failed search is left
 * to SearchController.onError.
 */
final class SearchResultCallback extends DetailCallback<List<SearchModle>> {
	private final SearchController owner;

	SearchResultCallback(SearchController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A null result leaves the earlier results and views as they were.
		if (result == null) {
			return;
		}
		owner.searchResults = result;
		owner.resultAdapter.setData(result, true);
		// An empty list still replaces the stored results and the adapter data, so old hits are
		// cleared before the prompt shows.
		if (result.isEmpty()) {
			owner.showPrompt();
		} else {
			owner.showGrid();
		}
	}
}
