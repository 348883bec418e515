package renterix.me.vms.lib.api.loader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;
import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import jsonrpc.api.call.model.VideoModel.HistoryRecord;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The home page's requests to the media server.
 */
public class DataLoader extends BaseLoader {

	public DataLoader(RequestListener listener) {
		super(listener);
	}

	/**
	 * The latest count entries: the play history ("getVmsHistoryRecord") for a callback of history
	 * records, the movies added last for any other.
	 */
	public void fetchRecent(DetailCallback<? extends List<?>> callback, int count) {
		Type list = resultType(callback);
		boolean history = list instanceof ParameterizedType && ((ParameterizedType) list)
				.getActualTypeArguments()[0] == HistoryRecord.class;
		call(callback, history ? "getVmsHistoryRecord" : "fetchRecent",
				Collections.singletonMap("limit", count));
	}

	/** The most played files ("getVmsCompositeVideos"). */
	public void fetchHomeVideos(DetailCallback<List<HistoryRecord>> callback) {
		call(callback, "getVmsCompositeVideos", null);
	}

	public void fetchMediaLibraries(DetailCallback<List<MediaLibrary>> callback) {
		call(callback, "fetchMediaLibraries", null);
	}

	/** The library's movies, TV shows and videos that the filter keeps, the latest added first. */
	public void fetchByFilter(DetailCallback<List<CompositeVideo>> callback, String filter) {
		call(callback, "fetchByFilter", Collections.singletonMap("filter", filter));
	}
}
