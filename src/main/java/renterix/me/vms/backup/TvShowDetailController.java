/*
 * Controls a show-level detail screen. The constructor builds an episode loader that reports to
 * this controller, registers the controller for app events and copies the current show from the
 * shared app object. refreshView binds whatever show data is present and starts loads through
 * callback objects that are each given this controller. A "play_which_episode" event records the
 * file key, season id and episode id, and playEpisode then sends them to a remote play screen or
 * starts local playback. onStop clears the shared show and episode list, unregisters and releases
 * the images, so that shared state lasts only while this screen runs.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.vidonme.lib.connection.ConnectionManager;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.dialog.DeviceSelectDialog;
import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.dialog.SeasonPickerDialog;
import renterix.me.vms.dialog.EpisodePickListener;
import renterix.me.vms.lib.data.loader.EpisodeLoader;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.PlayToFragment;

/*************
 *   电视剧详情页
 * 		剧集的详情等
 *************/
public final class TvShowDetailController extends BaseDetailController
		implements EventListener, EpisodePickListener {

	/**
	 * Set by the caller and applied last in refreshView; when it is empty, bindDetails shows
	 * tvShow.d as the poster instead.
	 */
	String posterUrl;
	private View rootView;
	int libraryId;
	int showId;
	/**
	 * Season list indexed by the season_index of play events. While it is null, handleEvent
	 * ignores play events, and local playback and the server picker do nothing.
	 */
	List<VidOnMeMode.EpisondesData> episodes;
	/**
	 * Copied from the shared app object at construction. When it is null, refreshView asks
	 * DetailLoadCallback to load the detail instead of binding it.
	 */
	VideoModel.TVShowDetail tvShow;
	private RelativeLayout detailLayout;
	// for play files
	String fileKey;
	/**
	 * Written together with fileKey in handleEvent and passed unchanged to openRemoteFile. They
	 * stay 0 until a valid event arrives.
	 */
	int seasonId;
	int episodeId;
	/**
	 * Receives the device chosen in the picker that showServerPicker opens.
	 */
	private OnDeviceSelectedListener dialogListener = new ShowPlayToCallback(this);
	private SeasonPickerDialog seasonDialog;
	/**
	 * Created with this controller as its listener, so failed requests reach onError.
	 */
	EpisodeLoader episodeLoader;
	String backdropUrl;

	/**
	 * Starts a show-info load for controller.showId, with the result going to a
	 * DetailShowInfoCallback bound to that controller.
	 */
	static void loadShowInfo(TvShowDetailController controller) {
		controller.episodeLoader.loadByShowId(new DetailShowInfoCallback(controller), controller.showId);
	}

	/**
	 * constructor
	 */
	public TvShowDetailController(FragmentActivity activity, Handler handler) {
		// Runs first so that this.activity is set before the loader is built from its application
		// context.
		super(activity,handler);
		this.episodeLoader = DataLoaderFactory.createEpisodeLoader(this.activity.getApplicationContext(),
				this);
		// Registering here makes handleEvent receive play events; onStop undoes it.
		VMSApp.getInstance().register(this);
		tvShow = VMSApp.getInstance().currentTvShow;
	}

	public void setShowId(int showId) {
		this.showId = showId;
	}

	public void setLibraryId(int libraryId) {
		this.libraryId = libraryId;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	@Override
	public void prepare() {

	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.episodeLoader != null) {
			// Reattaches this controller as the loader's listener each time the screen starts. The
			// null check covers a factory that returned no loader.
			this.episodeLoader.setListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// The pending refreshTask is dropped before the tasks are cancelled, so it cannot run
		// after stop.
		handler.removeCallbacks(refreshTask);
		cancelTasks();
		// Clearing the shared show and episodes means a later screen reads null rather than this
		// show.
		VMSApp.getInstance().currentTvShow = null;
		VMSApp.getInstance().episodes = null;
		VMSApp.getInstance().unregister(this);
		if (coverImageView != null ){
			// Resource 0 clears the drawable so the bitmap is no longer held by the view.
			coverImageView.setImageResource(0) ;
		}
		if (posterImageView != null){
			posterImageView.setImageResource(0) ;
		}
		if (backdropImageView != null){
			backdropImageView.setImageResource(0) ;
		}
		Runtime.getRuntime().gc() ;
	}

	@Override
	public void onError(Exception e, String requestName) {
		// Only a NetworkException from one of these two requests shows a toast. Any other error or
		// request name is ignored.
		if ("getRenterixMeEpisondes".equals(requestName)) {
			if (e instanceof NetworkException) {

				showToast(R.string.wifi_is_off);
			}
		} else if ("getTVShowDetail".equals(requestName)) {
			if (e instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			}
		}
	}

	// //////////////////////////////////////////////////
	// UI EVENT LISTENER
	// //////////////////////////////////////////////////

	@Override
	public void handleEvent(MessageEvent event) {

		String messageName = event.getName();
		if ("play_which_episode".equals(messageName)) {
			Bundle bundle = (Bundle) event.getData();
			if (bundle != null) {
				int currseasonIndex = bundle.getInt("season_index");
				int episodeIndex = bundle.getInt("episode_index");

				// Rejects the event when episodes is not loaded or an index is past the end. For
				// example, with 2 seasons a season_index of 2 returns and the earlier fileKey
				// stays. Bundle.getInt reads a missing key as 0.
				if (episodes == null || currseasonIndex >= episodes.size()
						|| episodeIndex >= episodes.get(currseasonIndex).c.size())
					return;

				fileKey = episodes.get(currseasonIndex).c.get(episodeIndex).F;
				seasonId = episodes.get(currseasonIndex).b;
				episodeId = episodes.get(currseasonIndex).c.get(episodeIndex).h;

			}
		}
	}

	@Override
	public void playEpisode() {
		boolean isInRemoteMode = AppConfig.getInstance().isRemoteMode();
		if (isInRemoteMode) {
			// In remote mode the indicator is shown before the host, port and server name are
			// checked. If any of them is empty or the port is 0 or less, nothing is opened.
			ConnectionManager.getIndicator().show();

			final String address = AppConfig.getInstance().getHost();
			final int port = AppConfig.getInstance().getPort();
			final String serverName = AppConfig.getInstance().getServerName();
			if (!TextUtils.isEmpty(address) && port > 0
					&& !TextUtils.isEmpty(serverName)) {
				openRemoteFile(address, port, serverName, fileKey, seasonId,
						episodeId);
			}
		} else {
			playLocalFile();
		}
	}

	/**
	 * Passes -1 as the season and adds the library id. The fileKey chosen by a play event is not
	 * used on this path.
	 */
	void playLocalFile() {
		if (episodes == null || tvShow == null) {
			return;
		}
		Intent intentPlayVideo = new Intent(activity,
				VideoPlayActivity.class);
		intentPlayVideo.putExtra("video.play.name", tvShow.K);
		intentPlayVideo.putExtra("video.play.type", 3);
		intentPlayVideo.putExtra("idTvShow", tvShow.z);
		intentPlayVideo.putExtra("season", -1);
		intentPlayVideo.putExtra("idlib", libraryId);
		intentPlayVideo.putExtra("video.backdrop", backdropUrl);
		activity.startActivity(intentPlayVideo);
	}

	@Override
	public void showServerPicker() {
		// The device picker opens only once both the show and the episodes are present. It lists
		// the devices held by the connection indicator.
		if (tvShow != null && episodes != null) {
			DeviceSelectDialog dialog = new DeviceSelectDialog(activity);
			dialog.setCallback(dialogListener);
			dialog.show(ConnectionManager.getIndicator().getDevices());
		}
	}

	/**
	 * Opens PlayToFragment inside FragmentManagerActivity with request code 0. The show id comes
	 * from the showId field.
	 */
	public void openRemoteFile(String serverAddress, int serverPort,
			String serverName, String fileKey, int season, int episode) {
		Intent intentPlayVideo = new Intent(activity,
				FragmentManagerActivity.class);

		intentPlayVideo.putExtra("fragment_name",
				PlayToFragment.class.getName());
		intentPlayVideo.putExtra("title_key", tvShow.K);
		intentPlayVideo.putExtra("poster_url_key",
				tvShow.d);
		intentPlayVideo.putExtra("backdrop_url_key",
				backdropUrl);
		intentPlayVideo.putExtra("file_key", fileKey);
		intentPlayVideo.putExtra("serverName", serverName);
		intentPlayVideo.putExtra("season_id", season);
		intentPlayVideo.putExtra("episode_id", episode);
		intentPlayVideo.putExtra("idTVshow", showId);
		intentPlayVideo.putExtra("idLib", libraryId);
		intentPlayVideo.putExtra("resolution_key",
				formatResolution(tvShow.A));
		intentPlayVideo.putExtra("host_key", serverAddress);
		intentPlayVideo.putExtra("port_key", serverPort);

		activity.startActivityForResult(intentPlayVideo, 0);
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);
		rootView = view;
		detailLayout = (RelativeLayout) view.findViewById(R.id.pra) ;
	}

	/**
	 * With a show already present, its fields are bound at once and the detail is fetched only if
	 * tvShow.g is empty. Without a show, the full detail is loaded. The episode list is requested
	 * in both cases.
	 */
	public void refreshView() {
		if (tvShow != null) {
			bindDetails();
			if (TextUtils.isEmpty(tvShow.g)) {
				this.episodeLoader.loadShowDetail(new DetailInfoCallback(this),
						libraryId, showId);
			}
		} else {
			this.episodeLoader.loadShowDetail(new DetailLoadCallback(this),
					libraryId, showId);
		}

		this.episodeLoader.loadShowEpisodes(new DetailEpisodesCallback(this),
				libraryId, showId);
		setPoster(posterUrl);
	}

	/**
	 * Needs a non-null tvShow. A null genre list becomes an empty genre text, and the year is
	 * turned into text by string concatenation.
	 */
	void bindDetails() {
		setTitleText(tvShow.K);
		setRatingText(Double.toString(tvShow.p));
		List<String> genres = tvShow.k;
		String genreTxt = genres == null ? "" : TimeFormatter
				.join(",", genres);
		setGenreAndYear(genreTxt, "" + tvShow.y);
		setDescription(tvShow.H.trim());
		
		Logger.debug("tvshow controller season is " + tvShow.q ) ;
		
		if (TextUtils.isEmpty(posterUrl)) {
			setPoster(tvShow.d);
		}
		refreshLayout();

	}

	/**
	 * Swaps the three button icons and recolors two text views. rootView must already be set by
	 * bindView.
	 */
	@Override
	protected void applyDarkTheme() {
		downloadButton.setImageResource(R.drawable.movie_details_dark_download_normal);
		playButton.setImageResource(R.drawable.movie_details_dark_play_normal);
		playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);

		// 修改颜色
		((TextView) rootView.findViewById(R.id.tv_noseasontvepisode))
		.setTextColor(activity.getResources().getColor(R.color.white_20));
		// 修改颜色
		seasonHeader.titleTextView.setTextColor(activity.getResources().getColor(R.color.white_20));
		
	}

	@Override
	protected void applyLightTheme() {
		downloadButton.setImageResource(R.drawable.movie_details_light_download_normal);
		playButton.setImageResource(R.drawable.movie_details_light_play_normal);
		playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);
		
		
		// 修改颜色
		((TextView) rootView.findViewById(R.id.tv_noseasontvepisode))
		.setTextColor(activity.getResources().getColor(R.color.black_20));
		
		
		// 修改颜色
		seasonHeader.titleTextView.setTextColor(activity.getResources().getColor(R.color.black_20));

		
	}

	/**
	 * Opens only when the show is known. Because this controller is the listener, the chosen files
	 * arrive in onEpisodesPicked.
	 */
	@Override
	public void showSeasonPicker() {
		if (tvShow != null) {
			seasonDialog = new SeasonPickerDialog(activity,
					1,
					0, episodes);
			seasonDialog.setListener(this);
			seasonDialog.showPicker();
		}
	}

	/**
	 * Does nothing for a null or empty selection, or when hasFreeSpace rejects the total size.
	 * Each file is keyed by field y, or by F when y is empty, and keys already in the
	 * downloaded-path set are skipped. For example, with three picked files where one key is
	 * already present, two downloads start. The dialog is dismissed and the tip shown even if
	 * every file was skipped.
	 */
	@Override
	public void onEpisodesPicked(String quality, long size,
			List<VideoModel.EpisodeDetail> files) {

		if (files == null || files.size() == 0) {
			return;
		}

		if (!hasFreeSpace(size)) {
			return;
		}


		HashSet<String> downloadTask;
		DownloadManager downloadMgr = DownloadManager.getInstance(this.activity.getApplicationContext())  ;
		downloadTask = downloadMgr.getDownloadedPaths() ;
		for (int i = 0; i < files.size(); i++) {
			VideoModel.EpisodeDetail episodeDetail = files.get(i);

			final String originFile = episodeDetail.F;
			final String origName = episodeDetail.y;
			final String detailTitle = episodeDetail.z;

			// 过滤掉已存在的文件
			String file = TextUtils.isEmpty(origName) ? originFile : origName;
			if (downloadTask != null && downloadTask.contains(file)) {
				continue;
			} else {
				// 获取文件标题
				String title = buildEpisodeTitle(this.activity, tvShow.K,
						episodeDetail.n, episodeDetail.t,
						episodeDetail.h, detailTitle);

				long fileSize = getFileSize(episodeDetail.v, quality,
						episodeDetail.C) ;
				Logger.debug("TVShowLibraryDetailController quality " + quality);
				Logger.debug("TVShowLibraryDetailController file " + file
						+ " title " + title + " size" + fileSize);
				// download task
				startDownload(this.activity, title, file,
						episodeDetail.d, quality, 0, false, null, 0, fileSize,file);
			}
		}

		if (seasonDialog != null){
			seasonDialog.dismiss();
		}
		showTip(detailLayout);
	}

	/**
	 * detailLayout is set in bindView, so both zoom methods need bindView to have run.
	 */
	@Override
	public void zoomOut() {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.detail_layout_zoom_smaller);
		detailLayout.startAnimation(animation);

	}

	@Override
	public void zoomIn() {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.detail_layout_zoom);
		detailLayout.startAnimation(animation);
	}

}
