/*
 * Builds two-entry parameter maps, with the show id under "id" plus one extra key. These go
 * through BaseLoader.call to fetch a show's detail, its seasons with their episodes, or one
 * season's episodes.
 */
package renterix.me.vms.lib.data.loader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VidOnMeMode.EpisondesData;
import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The TV show pages' requests to the media server.
 */
public class EpisodeLoader extends BaseLoader {

	public EpisodeLoader(RequestListener listener) {
		super(listener);
	}

	/**
	 * The show always goes under "id". name is the second key, "libraryId" or "season", and value
	 * is its number.
	 */
	private static Map<String, Object> params(int showId, String name, int value) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", showId);
		params.put(name, value);
		return params;
	}

	/** The show's details ("getTVShowDetail"). */
	public void loadByShowId(DetailCallback<TVShowDetail> callback, int showId) {
		// Sends libraryId 0, so this equals loadShowDetail(callback, 0, showId).
		call(callback, "getTVShowDetail", params(showId, "libraryId", 0));
	}

	/** The show's details ("getTVShowDetail"). */
	public void loadShowDetail(DetailCallback<TVShowDetail> callback, int libraryId, int showId) {
		call(callback, "getTVShowDetail", params(showId, "libraryId", libraryId));
	}

	/** The show's seasons with their episodes ("getRenterixMeEpisondes"). */
	public void loadShowEpisodes(DetailCallback<List<EpisondesData>> callback, int libraryId,
			int showId) {
		call(callback, "getRenterixMeEpisondes", params(showId, "libraryId", libraryId));
	}

	/** A season's episodes; every season's for season -1. */
	public void loadSeasonEpisodes(DetailCallback<List<EpisodeDetail>> callback, int showId,
			int season) {
		// The season number, -1 included, is sent under "season" as it is.
		call(callback, "loadSeasonEpisodes", params(showId, "season", season));
	}
}
