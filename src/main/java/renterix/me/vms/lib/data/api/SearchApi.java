/*
 * A single remote search call. The keyword and the ignoreCase flag go into one parameter map for
 * BaseLoader.call, and the answer decodes into a list of SearchModle.
 */
package renterix.me.vms.lib.data.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VideoModel.SearchModle;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The media server's search.
 */
public class SearchApi extends BaseLoader {

	public SearchApi(RequestListener listener) {
		super(listener);
	}

	/**
	 * The movies, TV shows and videos whose titles hold the keyword ("getVmsSearch").
	 *
	 * @param ignoreCase whether letters match in either case
	 */
	public void search(DetailCallback<List<SearchModle>> callback, String keyword,
			Boolean ignoreCase) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keyword);
		// ignoreCase is a boxed Boolean, so a null is accepted and placed in the map as it is.
		params.put("ignoreCase", ignoreCase);
		call(callback, "getVmsSearch", params);
	}
}
