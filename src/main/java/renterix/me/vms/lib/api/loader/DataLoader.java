/*
 * Turns each page request into a named remote call. Every method packs its arguments into a
 * parameter map, or passes null when there are none, and hands that map with the caller's
 * DetailCallback to the inherited BaseLoader.call. The callback's generic type says what the
 * answer decodes into. fetchRecent is the one method that decides anything at run time: it
 * inspects the callback's generic result type to choose between two remote methods. Apart from
 * that, each method is a fixed mapping from arguments to parameter keys.
 */
package renterix.me.vms.lib.api.loader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;
import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import jsonrpc.api.call.model.VideoModel.HistoryRecord;
import jsonrpc.api.call.model.VideoModel.MovieDetail;
import jsonrpc.api.call.model.VideoModel.PrivVideoDetail;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.MovieLoader;
import renterix.me.vms.lib.model.MediaMeta;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The home page's and the detail pages' requests to the media server.
 */
public class DataLoader extends BaseLoader implements MovieLoader {

	/**
	 * The listener goes to BaseLoader. DataLoaderFactory decides whether an instance is remembered
	 * for a later release.
	 */
	public DataLoader(RequestListener listener) {
		super(listener);
	}

	/**
	 * The latest count entries: the play history ("getVmsHistoryRecord") for a callback of history
	 * records, the movies added last for any other.
	 */
	public void fetchRecent(DetailCallback<? extends List<?>> callback, int count) {
		Type list = resultType(callback);
		// The test uses == on the first type argument, so it holds only for exactly
		// List<HistoryRecord>. A raw List, a wildcard or a subclass element leaves history false,
		// and "fetchRecent" is called instead.
		boolean history = list instanceof ParameterizedType && ((ParameterizedType) list)
				.getActualTypeArguments()[0] == HistoryRecord.class;
		// Both remote methods get the same "limit" key, holding the boxed count. Zero or negative
		// counts are sent unchanged.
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

	@Override
	public void loadMovieDetail(DetailCallback<MovieDetail> callback, int idFile) {
		// The file id travels under "id", the same key getVideoDetail uses; only the remote method
		// name differs.
		call(callback, "getVmsMovieDetail", Collections.singletonMap("id", idFile));
	}

	/** A video file's details ("getVmsVideoDetail"). */
	public void getVideoDetail(DetailCallback<PrivVideoDetail> callback, int idFile) {
		call(callback, "getVmsVideoDetail", Collections.singletonMap("id", idFile));
	}

	@Override
	public void loadPlaylists(DetailCallback<List<Playlist>> callback, String path) {
		call(callback, "loadPlaylists", Collections.singletonMap("path", path));
	}

	/** What the server knows of the file ("getMeta"). */
	@Override
	public void launch(DetailCallback<MediaMeta> callback, String path, String host, int port,
			String subtitle, String quality, String startPercent, String logDirPath) {
		// A HashMap is needed for several keys, and it accepts null values. A null subtitle,
		// quality or startPercent therefore goes into the map instead of failing here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("path", path);
		params.put("subtitle", subtitle);
		params.put("quality", quality);
		params.put("startPercent", startPercent);
		call(callback, "getMeta", params);
	}

	/** The library's movies, TV shows and videos that the filter keeps, the latest added first. */
	public void fetchByFilter(DetailCallback<List<CompositeVideo>> callback, String filter) {
		// The filter string is sent unchanged, null included, because singletonMap accepts a null
		// value.
		call(callback, "fetchByFilter", Collections.singletonMap("filter", filter));
	}
}
