/*
 * Contract that DataLoader implements for the movie page. On top of what MediaLauncher declares,
 * it loads a movie's detail and its playlists, and lets the page swap the RequestListener that the
 * loader reports to.
 */
package renterix.me.vms.lib.data.api;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import jsonrpc.api.call.model.VideoModel.MovieDetail;
import renterix.me.vms.lib.media.player.MediaLauncher;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The movie page's requests to the media server.
 */
public interface MovieLoader extends MediaLauncher {

	void setListener(RequestListener listener);

	/** The movie's details ("getVmsMovieDetail"). */
	void loadMovieDetail(DetailCallback<MovieDetail> callback, int idFile);

	/** The parts of a disc or multi-part movie. */
	void loadPlaylists(DetailCallback<List<Playlist>> callback, String path);
}
