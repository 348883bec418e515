/*
 * Holds two styles of request. The video filter lists go through BaseLoader.call with a
 * DetailCallback. The picture requests use an OnResponseListener, fed by respond, which wraps a
 * Callable in BaseLoader.request. The picture filter lists come from JsonRpc.call, decode into
 * PictureFilterItem lists, and get an item prepended whose name, value and uuid all equal the
 * localized "all" label. requestPictures turns that same label back into an empty list, so
 * choosing the item means no filter.
 */
package renterix.me.vms.lib.data.loader;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import jsonrpc.api.model.PictureItem;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.JsonRpc;
import renterix.me.vms.lib.request.RequestListener;
import renterix.me.vms.model.PictureFilterItem;

/**
 * The values of the filter menus as the media server lists them: the library filters for a type
 * of video ("movie", "tvshow" or "all"), and the picture filters, each list led by its "all"
 * value; and the pictures a picture filter leaves.
 */
public class FilterLoader extends BaseLoader {
	/**
	 * Gson needs a TypeToken to keep the list's element type at run time; a bare List.class would
	 * decode the items as maps.
	 */
	private static final Type ITEMS = new TypeToken<List<PictureFilterItem>>() { }.getType();
	private static final Type PICTURES = new TypeToken<List<PictureItem>>() { }.getType();
	/**
	 * The localized "all" label, read once when the loader is built. values() compares against it,
	 * so a filter equal to the label counts as none.
	 */
	private final String allLabel;

	/** Gets a request's answer, or its failure. */
	public interface OnResponseListener<T> {
		void onResponse(T response);

		void onError(Exception e);
	}

	public FilterLoader(Context context, RequestListener listener) {
		super(listener);
		allLabel = context.getString(R.string.all_shoot);
	}

	public void setCallback(RequestListener listener) {
		// Forwards to BaseLoader's setListener.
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

	/** The months the pictures were taken in. */
	public void requestTimes(OnResponseListener<List<PictureFilterItem>> listener) {
		requestItems("requestTimes", listener);
	}

	public void requestLocations(OnResponseListener<List<PictureFilterItem>> listener) {
		requestItems("requestLocations", listener);
	}

	/** The devices that backed pictures up, by name with their uuid. */
	public void requestDevices(OnResponseListener<List<PictureFilterItem>> listener) {
		requestItems("requestDevices", listener);
	}

	/** The camera models that took the pictures. */
	public void requestModels(OnResponseListener<List<PictureFilterItem>> listener) {
		requestItems("requestModels", listener);
	}

	private void requestItems(final String method,
			final OnResponseListener<List<PictureFilterItem>> listener) {
		respond(listener, method, new Callable<List<PictureFilterItem>>() {
			@SuppressWarnings("unchecked")
			@Override
			public List<PictureFilterItem> call() throws Exception {
				// JsonRpc.call must return a mutable list, because add(0, …) below inserts into
				// it. A null answer throws a NullPointerException at that add, and respond reports
				// it through onError.
				List<PictureFilterItem> items = (List<PictureFilterItem>) JsonRpc.call(method, null, ITEMS);
				PictureFilterItem all = new PictureFilterItem();
				all.name = allLabel;
				all.value = allLabel;
				all.uuid = allLabel;
				// Index 0 puts the "all" choice first. For example, [x, y] becomes [all, x, y].
				items.add(0, all);
				return items;
			}
		});
	}

	/**
	 * The pictures of the picture menu's choice: "type.key" 1 the recently added first, 2 the
	 * recently backed up first; the filters "time.key", "location.key", "device_uuid.key" and
	 * "device.model" hold comma-joined values, the "all" value or none for no filter.
	 */
	public void requestPictures(OnResponseListener<List<PictureItem>> listener, Bundle filter) {
		// The values are read from the bundle now, on the calling thread, so later changes to the
		// bundle do not affect the request.
		final Map<String, Object> params = new HashMap<String, Object>();
		// getInt returns 0 when "type.key" is missing, so 0 is sent instead of 1 or 2.
		params.put("type", filter.getInt("type.key"));
		params.put("times", values(filter.getString("time.key")));
		params.put("locations", values(filter.getString("location.key")));
		params.put("devices", values(filter.getString("device_uuid.key")));
		params.put("models", values(filter.getString("device.model")));
		respond(listener, "requestPictures", new Callable<List<PictureItem>>() {
			@SuppressWarnings("unchecked")
			@Override
			public List<PictureItem> call() throws Exception {
				return (List<PictureItem>) JsonRpc.call("requestPictures", params, PICTURES);
			}
		});
	}

	/** A filter's values; none when it has no filter. */
	private List<String> values(String filter) {
		// Examples: "a,b" gives [a, b]. null, "" or the "all" label give []. "a," gives [a],
		// because split drops trailing empty strings, while ",a" gives ["", a]. The list from
		// Arrays.asList has a fixed size.
		return filter == null || filter.isEmpty() || filter.equals(allLabel)
				? Collections.<String>emptyList() : Arrays.asList(filter.split(","));
	}

	/** Runs the work as the named request, handing its answer or failure to the listener. */
	private <T> void respond(final OnResponseListener<T> listener, String name,
			final Callable<T> work) {
		// A one-slot array lets the inner Callable pass its exception to the DetailCallback, since
		// captured locals must be effectively final.
		final Exception[] failure = new Exception[1];
		request(new DetailCallback<T>() {
			@Override
			public void run() {
				// A null result is read as failure. A request that succeeds with a null answer
				// therefore reaches onError with failure[0] still null.
				if (result != null) {
					listener.onResponse(result);
				} else {
					listener.onError(failure[0]);
				}
			}
		}, name, new Callable<T>() {
			@Override
			public T call() throws Exception {
				// The exception is stored and rethrown, so BaseLoader.request still sees the
				// failure while run can hand the original to onError.
				try {
					return work.call();
				} catch (Exception e) {
					failure[0] = e;
					throw e;
				}
			}
		});
	}
}
