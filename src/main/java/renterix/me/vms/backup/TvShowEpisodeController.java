/*
 * Controls the screen for one season of a show. prepare reads the current show and the shared
 * episode list from the app object and picks one season by seasonIndex, so setSeasonIndex must
 * come before prepare. refreshView binds the show fields, starts the season-episode and show-info
 * loads, and fills the episode list from the shared data. A play event updates episodeIndex only
 * when it names this controller's season, and playEpisode resolves the file from both indexes when
 * it is called. onStop unregisters and releases the images but leaves the shared show and episodes
 * in place.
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
import org.vidonme.lib.connection.LoadingIndicator;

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
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.PlayToFragment;

/**
 * TV SHOW ONE SEASON EPISODE MODULE CONTROLLER
 */
public final class TvShowEpisodeController extends BaseDetailController
		implements EventListener, EpisodePickListener {

	/**
	 * Set by the caller and used by setBackdrop and by both playback paths.
	 */
	private String backdropUrl;
	private View rootView;
	private int libraryId;
	/**
	 * Resolved once in prepare from the shared list at seasonIndex. Local playback needs it to be
	 * non-null.
	 */
	private VidOnMeMode.EpisondesData season;
	VideoModel.TVShowDetail tvShow;
	/**
	 * Defaults to the first season. prepare and playEpisode both index the shared list with it.
	 */
	int seasonIndex = 0;
	private RelativeLayout detailLayout;
	/**
	 * Starts at 0, so playing before any event uses the first episode of the season.
	 */
	int episodeIndex = 0;
	private OnDeviceSelectedListener dialogListener = new EpisodePlayToCallback(this);
	private SeasonPickerDialog seasonDialog;

	/**
	 * Built with this controller as its listener; onStart sets the listener again.
	 */
	private EpisodeLoader episodeLoader;

	/**
	 * constructor
	 * 
	 * @param activity
	 * @param handler
	 */
	public TvShowEpisodeController(FragmentActivity activity, Handler handler) {
		super(activity, handler);

		this.episodeLoader = DataLoaderFactory
				.createEpisodeLoader(this.activity.getApplicationContext(), this);
	}

	@Override
	public void prepare() {
		// Reads shared app state once. If the episodes list is null, season stays null and
		// playLocalFile returns without starting anything.
		tvShow = VMSApp.getInstance().currentTvShow;
		List<VidOnMeMode.EpisondesData> episodes = VMSApp.getInstance().episodes;
		if (episodes != null){
			// A later call to setSeasonIndex does not change this value; only another prepare
			// does.
			season = episodes.get(seasonIndex);
		}

		// 监听事件
		VMSApp.getInstance().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.episodeLoader != null) {
			this.episodeLoader.setListener(this);
		}
	}

	@Override
	public void onStop() {
		// The base class stop runs first, then the pending refreshTask is dropped before the tasks
		// are cancelled.
		super.onStop();
		handler.removeCallbacks(refreshTask);
		cancelTasks();
		// 停止监听事件
		VMSApp.getInstance().unregister(this);
		if (coverImageView != null ){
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
	public void handleEvent(MessageEvent event) {
		String messageName = event.getName();
		if ("play_which_episode".equals(messageName)) {
			Bundle bundle = (Bundle) event.getData();
			if (bundle != null) {
				int sIndex = bundle.getInt("season_index");
				// Events for other seasons are ignored, so episodeIndex always refers to this
				// controller's season.
				if (seasonIndex == sIndex) {
					episodeIndex = bundle.getInt("episode_index");
				}
			}
		}
	}

	/**
	 * set season index
	 * 
	 * @param position
	 */
	public void setSeasonIndex(int position) {
		// Changes which season refreshView, playEpisode and the picker use, but the season field
		// updates only in prepare.
		this.seasonIndex = position;
	}

	public void setLibraryId(int libraryId) {
		this.libraryId = libraryId;
	}

	public void setBackdropUrl(String backdropUrl) {
		this.backdropUrl = backdropUrl;
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);
		this.rootView = view;

		detailLayout = (RelativeLayout) view.findViewById(R.id.pra) ;
	}

	@Override
	public void playEpisode() {
		boolean isInRemoteMode = AppConfig.getInstance().isRemoteMode();
		// The indicator is fetched in both modes but shown only in remote mode.
		LoadingIndicator indicator = ConnectionManager.getIndicator();
		if (isInRemoteMode) {
			indicator.show();

			final String address = AppConfig.getInstance().getHost();
			final int port = AppConfig.getInstance().getPort();
			final String serverName = AppConfig.getInstance().getServerName();

			List<VidOnMeMode.EpisondesData> episodes = VMSApp.getInstance().episodes;
			// Like local playback, it needs the shared episodes and the show read in prepare.
			if (episodes == null || tvShow == null) {
				return;
			}
			// The file key, season id and episode id are read from the shared list at the moment
			// of the call, using the current seasonIndex and episodeIndex.
			String fileKey = episodes.get(seasonIndex).c.get(episodeIndex).F;
			if (!TextUtils.isEmpty(address) && port > 0
					&& !TextUtils.isEmpty(serverName)) {
				openRemoteFile(address, port, serverName, fileKey,
						episodes.get(seasonIndex).b,
						episodes.get(seasonIndex).c.get(episodeIndex).h);
			}
		} else {
			playLocalFile();
		}
	}

	/**
	 * Sends the resolved season's b value as the season and adds no library id.
	 */
	void playLocalFile() {
		if (season == null || tvShow == null) {
			return;
		}
		Intent intentPlayVideo = new Intent(activity,
				VideoPlayActivity.class);
		intentPlayVideo.putExtra("video.play.name", tvShow.K);
		intentPlayVideo.putExtra("video.play.type", 3);
		intentPlayVideo.putExtra("idTvShow", tvShow.z);
		intentPlayVideo.putExtra("season", this.season.b);
		intentPlayVideo.putExtra("video.backdrop", backdropUrl);
		activity.startActivity(intentPlayVideo);
	}

	/**
	 * This controller keeps no separate show id, so idTVshow is taken from tvShow.z.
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
		intentPlayVideo.putExtra("idTVshow",
				tvShow.z);
		intentPlayVideo.putExtra("idLib", libraryId);
		intentPlayVideo.putExtra("resolution_key",
				formatResolution(tvShow.A));
		intentPlayVideo.putExtra("host_key", serverAddress);
		intentPlayVideo.putExtra("port_key", serverPort);

		activity.startActivityForResult(intentPlayVideo, 0);
	}

	@Override
	public void showServerPicker() {
		// Reads the shared list on each call, so the picker follows the app's current episodes.
		List<VidOnMeMode.EpisondesData> episodes = VMSApp.getInstance().episodes;
		if (tvShow != null && episodes != null) {
			DeviceSelectDialog dialog = new DeviceSelectDialog(activity);
			dialog.setCallback(dialogListener);
			dialog.show(ConnectionManager.getIndicator().getDevices());
		}
	}

	/**
	 * Binding needs a show. A genre text that comes out empty hides the genre view instead of
	 * showing blank text.
	 */
	public void refreshView() {
		if (tvShow != null) {
			setTitleText(tvShow.K);
			setSubtitleText(tvShow.m);
			setRatingText(Double.toString(tvShow.p));
			List<String> genres = tvShow.k;
			String genreTxt = ""
					+ (genres == null ? "" : TimeFormatter
							.join(",", genres));
			if (TextUtils.isEmpty(genreTxt)) {
				hideGenre();
			} else {
				genreTextView.setText(genreTxt);
			}
			setYearText("" + tvShow.y);
			setBackdrop(this.backdropUrl);
			// Replaces any library id the caller set with season.d, so season must be non-null
			// whenever tvShow is.
			setLibraryId(season.d);
			refreshLayout();
			List<VidOnMeMode.EpisondesData> episodes = VMSApp.getInstance().episodes;
			this.episodeLoader.loadSeasonEpisodes(new EpisodeSeasonCallback(this), tvShow.z,
					episodes.get(seasonIndex).b);

			// The collection and favorite buttons are hidden on this screen whenever a show is
			// bound.
			collectionButton.setVisibility(View.GONE);
			favoriteButton.setVisibility(View.GONE);
		}

		// The episode list is filled from shared data even when no show is bound.
		List<VidOnMeMode.EpisondesData> episodes = VMSApp.getInstance().episodes;
		if (episodes != null) {
			seasonTitleView.setVisibility(View.VISIBLE);
			initEpisodeList();
			showEpisodes(episodes.get(seasonIndex).c, seasonIndex,
					libraryId);
		}

		if (tvShow != null) episodeLoader.loadByShowId(new EpisodeShowInfoCallback(this),
				tvShow.z);

	}

	/**
	 * Besides the text color, the dark theme turns off bold in the season tab; the light theme
	 * changes only the color.
	 */
	@Override
	protected void applyDarkTheme() {
		// 修改颜色
		((TextView) rootView.findViewById(R.id.tv_noseasontvepisode))
				.setTextColor(activity.getResources().getColor(R.color.white_20));

		seasonTabView.setBold(false);

	}

	@Override
	protected void applyLightTheme() {
		// 修改颜色
		((TextView) rootView.findViewById(R.id.tv_noseasontvepisode))
				.setTextColor(activity.getResources().getColor(R.color.black_20));
		
	}

	/**
	 * Opens at the current seasonIndex with the shared episode list.
	 */
	@Override
	public void showSeasonPicker() {
		if (tvShow != null) {
			seasonDialog = new SeasonPickerDialog(activity,
					2,
					seasonIndex, VMSApp.getInstance().episodes);
			seasonDialog.setListener(this);
			seasonDialog.showPicker();
		}
	}

	/**
	 * Does nothing for a null or empty selection, or when hasFreeSpace rejects the size. Each
	 * file's key is field y, or F when y is empty, and keys already downloaded are skipped. For
	 * example, picking episodes whose keys are all in the set starts nothing, but the dialog is
	 * still dismissed and the tip still shown.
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
		DownloadManager downloadMgr = DownloadManager.getInstance(this.activity.getApplicationContext()) ;
		downloadTask = downloadMgr.getDownloadedPaths() ;
		
		for (int i = 0; i < files.size(); i++) {
			VideoModel.EpisodeDetail episodeDetail = files.get(i);

			final String originFile = episodeDetail.F;
			final String origName = episodeDetail.y;
			final String detailTitle = episodeDetail.z;

			// 过滤掉已存在的文件
			String file = TextUtils.isEmpty(origName) ? originFile : origName;
			if (downloadTask != null && downloadTask.contains(file)){
				continue;
			}

			// 获取文件标题
			String title = buildEpisodeTitle(this.activity, tvShow.K,
					episodeDetail.n, episodeDetail.t,
					episodeDetail.h, detailTitle);
			// 获取文件大小
			long fileSize;
			fileSize = getFileSize(episodeDetail.v, quality,
					episodeDetail.C) ;

			Logger.debug("TVShowLibraryDetailController quality " + quality);
			Logger.debug("TVShowLibraryDetailController file " + file
					+ " title " + title + " size" + fileSize);
			// download task
			startDownload(this.activity, title, file,
					episodeDetail.d, quality, 0, false, null, 0, fileSize,file);
		}

		if (seasonDialog != null) {
			seasonDialog.dismiss();
		}

		showTip(detailLayout);
	}

	/**
	 * Both zoom methods animate detailLayout, which bindView must have set.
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
