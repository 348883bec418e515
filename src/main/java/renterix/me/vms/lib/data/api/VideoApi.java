/*
 * Two listing calls. getCompositeVideos pages through the videos, merging sort, order, library and
 * the optional filter strings into one parameter map. getSetMovies lists the movies of one set by
 * its id, sent under "idset".
 */
package renterix.me.vms.lib.data.api;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import jsonrpc.api.result.CompositeVideoResult;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The media server's video listings.
 */
public class VideoApi extends BaseLoader {

	public VideoApi(RequestListener listener) {
		super(listener);
	}

	/**
	 * One range of the videos ("getVmsCompositeVideo").
	 *
	 * @param sort 1 the latest added, 2 by name, 5 the latest changed; any other by name
	 * @param order 1 ascending, 0 descending
	 * @param libraryId the library's videos; 0 for every library's
	 * @param filter the filter's strings: "genre.key", "year.key", "county.key",
	 *            "watchoption.key" ("unwatched"), "actor"; empty or missing ones filter nothing
	 * @param end the range's end, exclusive
	 */
	public void getCompositeVideos(DetailCallback<CompositeVideoResult> callback, int sort,
			int order, int libraryId, Bundle filter, int start, int end) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sort", sort);
		params.put("order", order);
		params.put("libraryId", libraryId);
		// filter must not be null, or keySet throws. Only String values are copied, and each
		// bundle key becomes the parameter name. Non-String extras are dropped, so a filter entry
		// named "sort" would replace the sort value put above.
		for (String key : filter.keySet()) {
			if (filter.get(key) instanceof String) {
				params.put(key, filter.getString(key));
			}
		}
		// Because start and end are put last, they win over any filter entry with the same key.
		// Example: start 0 and end 20 ask for entries 0 to 19.
		params.put("start", start);
		params.put("end", end);
		call(callback, "getVmsCompositeVideo", params);
	}

	/** The movies of a movie set ("getSetMovies"). */
	public void getSetMovies(DetailCallback<List<CompositeVideo>> callback, int idSet) {
		call(callback, "getSetMovies", Collections.singletonMap("idset", idSet));
	}
}
