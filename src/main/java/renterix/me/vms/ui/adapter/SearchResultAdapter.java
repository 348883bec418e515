/*
 * Supplies ThumbnailAdapter with search results. It uses each result's thumbnail path and a title
 * that adds its library's name on a second line when that library id is known.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import jsonrpc.api.call.model.VideoModel.SearchModle;

/**
 * The search results, each titled with the name of its library where it has one.
 */
public class SearchResultAdapter extends ThumbnailAdapter<SearchModle> {
	private final Map<Integer, String> libraryNames = new HashMap<Integer, String>();

	public SearchResultAdapter(FragmentActivity activity) {
		super(activity);
	}

	public void clearLibraryNames() {
		libraryNames.clear();
	}

	/** The library names by library id. */
	public void setLibraryNames(Map<Integer, String> names) {
		// putAll merges with names already held, so clearLibraryNames must run first to drop stale
		// ones; the redraw lets titles pick up names that arrive after the results.
		libraryNames.putAll(names);
		notifyDataSetChanged();
	}

	@Override
	protected String getTitle(SearchModle item) {
		String library = libraryNames.get(item.libraryId);
		// For example, title "Up" in library 3, named "Movies", shows "Up\nMovies"; an id with no
		// name shows just "Up".
		return library != null ? item.title + "\n" + library : item.title;
	}

	@Override
	protected String getThumbnail(SearchModle item) {
		return item.thumbnail;
	}
}
