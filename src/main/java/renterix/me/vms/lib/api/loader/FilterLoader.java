package renterix.me.vms.lib.api.loader;

import java.util.Collections;
import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The values of the library filters, as the media server lists them for a type of video
 * ("movie", "tvshow" or "all").
 */
public class FilterLoader extends BaseLoader {

	public FilterLoader(RequestListener listener) {
		super(listener);
	}

	public void setCallback(RequestListener listener) {
		setListener(listener);
	}

	/** userId: the user whose library it is; the media server has one. */
	public void loadGenres(DetailCallback<List<String>> callback, int userId, String type) {
		call(callback, "loadGenres", Collections.singletonMap("type", type));
	}

	public void loadYears(DetailCallback<List<String>> callback, int userId, String type) {
		call(callback, "loadYears", Collections.singletonMap("type", type));
	}

	public void loadCountries(DetailCallback<List<String>> callback, int userId, String type) {
		call(callback, "loadCountries", Collections.singletonMap("type", type));
	}
}
