/*
 * Drives the app's home page: a pull-to-refresh scroll view with a backdrop banner, a recent-items
 * grid and a media-library grid. loadData starts up to three DataLoader requests chosen by
 * AppConfig's remote mode. The history, recent-movie and library lists are held in package fields,
 * and the set…View methods turn them into banner items or grid data. Clicks then index those same
 * lists to launch player or detail activities or to switch pages through the navigator. The host
 * must be a MainActivity. initAdapters and initViews must run before loading, resetting or
 * clicking, because those paths use the adapters and views without creating them.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;
import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import jsonrpc.api.call.model.VideoModel.HistoryRecord;
import jsonrpc.api.call.model.VideoModel.MovieDetail;
import jsonrpc.api.exception.ApiException;

import org.vidonme.lib.connection.ConnectionManager;
import org.vidonme.lib.connection.LoadingIndicator;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.callback.HomeNavigator;
import renterix.me.vms.lib.api.loader.DataLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.util.FilterPrefs;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.CompositeVideoAdapter;
import renterix.me.vms.ui.adapter.HistoryRecordAdapter;
import renterix.me.vms.ui.adapter.MediaLibraryAdapter;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.me.vms.ui.fragment.LibraryFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.SetFragment;
import renterix.me.vms.ui.view.BannerView;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.me.vms.ui.view.NoScrollGrideView;

/**
 * Page controller with no subclasses that receives its own grid clicks, and through the BannerView
 * also its banner clicks.
 */
public final class HomePageController extends PullRefreshGridPage implements
		View.OnClickListener, AdapterView.OnItemClickListener
{


	/**
	 * Holds the library count from the last setMediaGridView call, or 0 when there were none or
	 * after reset.
	 */
	int mediaSize = 0;
	public static void noOp() {
	}

	/**
	 * Undoes what onResume sets up: the loader stops reporting to this page and the banner stops
	 * auto-scrolling.
	 */
	public void detachListeners() {
		if (dataLoader != null) {
			dataLoader.setListener(null);
		}
		if (bannerView != null) {
			bannerView.stopScroll();
		}
	}

	/**
	 * The loader gets the application context rather than the activity, and is replaced by a fresh
	 * one in reset.
	 */
	public HomePageController(FragmentActivity context, Handler handler) {
		super(context, handler);
		dataLoader = DataLoaderFactory.create(activity.getApplicationContext(),
				this);
	}

	/**
	 * 为gridview的适配
	 */

	MediaLibraryAdapter mediaAdapter;
	/**
	 * Created only in local mode; reset nulls it, so code reaching it after a reset checks for
	 * null first.
	 */
	CompositeVideoAdapter compositeAdapter;

	/**
	 * Created only in remote mode; it backs the recent grid's remote click branch and the
	 * emptiness check in onError.
	 */
	HistoryRecordAdapter historyAdapter;

	/**
	 * Neither bannerIndex nor recentIndex is read in this class; reset sets both back to 0.
	 */
	int bannerIndex;
	
	int recentIndex;
	TextView latelyAddText;
	/** icon的图片 */
	ImageView latelyAddImage;
	/**
	 * PullToRefreshScrollView
	 */
	PullToRefreshScrollView refreshScrollView;
	/**
	 * Grid for the recent items, whose adapter depends on the mode; reset detaches its adapter.
	 */
	NoScrollGrideView tvShowGrid;
	protected NoScrollGrideView mediaGrid;

	/**
	 * Container for the library grid, kept hidden until setMediaGridView has at least one library
	 * to show.
	 */
	LinearLayout homepageMediaLin ;

	@Override
	final void onNoData() {
	}

	/**
	 * The cast throws ClassCastException if the page is hosted by any activity other than
	 * MainActivity. Exactly one of the two recent-item adapters exists afterwards, chosen by the
	 * mode at call time.
	 */
	public void initAdapters() {
		navigator = (MainActivity) activity;
		if (AppConfig.getInstance().isRemoteMode()) {
			historyAdapter = new HistoryRecordAdapter(activity);
		} else {
			compositeAdapter = new CompositeVideoAdapter(activity);
		}
		mediaAdapter = new MediaLibraryAdapter(activity);
	}

	@Override
	public void loadData() {
		// The loading view goes up before any request starts. Both modes also request the
		// thumbnail filter, so each mode has three requests in flight.
		showLoading();
		if (AppConfig.getInstance().isRemoteMode()) {
			loadCompositeVideos();
			loadWithThumbnails();
			loadRecentMovies();
		} else {
			loadHistoryRecords();
			loadWithThumbnails();
			loadMediaLibraries();
		}
	}

	public void initViews(View v) {
		refreshScrollView = (PullToRefreshScrollView) v
				.findViewById(R.id.pull_refresh_scrollview);
		// Only pulling down from the top triggers a refresh, and that refresh is handled by
		// HomePageRefreshListener, not by onRefresh below.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		refreshScrollView.setOnRefreshListener(new HomePageRefreshListener(this));

		tvShowGrid = (NoScrollGrideView) v.findViewById(R.id.gridview_tvshow);
		mediaGrid = (NoScrollGrideView) v.findViewById(R.id.gridview_media);
		homepageMediaLin = (LinearLayout) v.findViewById(R.id.homepage_media_lin);
		bannerView = (BannerView) v.findViewById(R.id.banner);

		// The banner spans the full screen width and is 0.6 times as tall; on a 1080 px wide
		// screen that is 1080 * 0.6 = 648 px, truncated to an int.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		double bannerRatio = 0.6;

		bannerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth
				* bannerRatio)));

		// One placeholder drawable covers loading, empty URI and failure. RGB_565 uses 2 bytes per
		// pixel instead of ARGB_8888's 4, which halves banner bitmap memory at the cost of
		// transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.home_poster_default_img)
				.showImageForEmptyUri(R.drawable.home_poster_default_img)
				.showImageOnFail(R.drawable.home_poster_default_img).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		bannerView.setDisplayImageOptions(options);
		latelyAddText = (TextView) v.findViewById(R.id.text_lately_add);
		latelyAddImage = (ImageView) v.findViewById(R.id.img_lately_add);

		// Every content section starts hidden, even the scroll view itself, and only the
		// data-setting code makes the banner and library section visible again.
		bannerView.setVisibility(View.GONE);
		latelyAddText.setVisibility(View.GONE);
		latelyAddImage.setVisibility(View.GONE);
		homepageMediaLin.setVisibility(View.GONE);
		refreshScrollView.setVisibility(View.GONE);

		// setupGrid and initCommonViews must run after the fields above are bound; the listeners
		// are attached last.
		setupGrid(v);

		initCommonViews(v);

		tvShowGrid.setOnItemClickListener(this);
		bannerView.setOnPagerItemClickListener(this);
		mediaGrid.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Position indexes the list the banner was built from, in the same order, so a position past
	 * the end or a null list is ignored. Remote mode opens movie details; local mode plays the
	 * history record directly with play type 1. Both modes use request code 1000.
	 */
	@Override
	public void onBannerItemClick(int position) {
		if (AppConfig.getInstance().isRemoteMode()) {
			if (recentMovies == null || position >= recentMovies.size()) {
				return;
			}
			final MovieDetail recentMovie = recentMovies.get(position);

			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", MovieDetailFragment.class.getName());
			intent.putExtra("ext.file", recentMovie.file);
			intent.putExtra("ext.idFile", recentMovie.idFile);
			intent.putExtra("thumbnail", recentMovie.thumbnail);
			activity.startActivityForResult(intent, 1000);
		} else {
			if (historyRecords != null && historyRecords != null
					&& position < historyRecords.size()) {
				final HistoryRecord record = historyRecords
						.get(position);
				String url = record.file;
				Intent intent = new Intent(activity, VideoPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("video.vidonme.play.file", url);
				bundle.putString("video.play.name", record.title);
				bundle.putInt("video.play.type", 1);
				intent.putExtras(bundle);

				activity.startActivityForResult(intent, 1000);
			}
		}
	}

	/**
	 * Does nothing; pulls on this page go to the listener set on refreshScrollView in initViews.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
	}

	@Override
	final void onScrollChanged(AbsListView view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid is identified by view id, so both grids can share this single listener.
		int gridId = parent.getId();
		switch (gridId) {
		case R.id.gridview_tvshow: {
			if (AppConfig.getInstance().isRemoteMode()) {
				if (historyAdapter != null) {
					List<HistoryRecord> list = historyAdapter.getData();
					if (list != null) {
						// Assumes the adapter's list lines up with the clicked grid position.
						HistoryRecord record = list.get(position);
						Logger.debug("首页最近添加类型：compositeVideo.mediatype="
								+ record.mediaType);
						// mediaType 1 plays the file, 2 opens movie details, and 4 opens the TV
						// show page; any other value does nothing.
						switch (record.mediaType) {
						case 1: {
							String url = record.file;
							if (AppConfig.getInstance().isRemoteMode()) {
								LoadingIndicator monitor = ConnectionManager
										.getIndicator();
								String host = AppConfig.getInstance().getHost();
								int port = AppConfig.getInstance().getPort();
								String pass = AppConfig.getInstance().getPassword();
								// The indicator is shown before the credentials are checked, and
								// playRemoteVideo runs only when host and password are non-empty
								// and the port is positive.
								monitor.show();
								if (!TextUtils.isEmpty(host) && port > 0
										&& !TextUtils.isEmpty(pass)) {
									playRemoteVideo(url, record.title,
											record.playPath,
											record.thumbnail,
											record.thumbnail, host, port, pass);
								}
							} else {
								Intent intent = new Intent(activity,
										VideoPlayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("video.vidonme.play.file", url);
								bundle.putString("video.play.name", record.title);
								bundle.putInt("video.play.type", 1);
								bundle.putString("video.backdrop",record.backdrop);
								intent.putExtras(bundle);
								activity.startActivityForResult(intent, 1000);
							}
						}
							break;
						case 2: {
							Intent intent = new Intent(activity,
									FragmentManagerActivity.class);
							// Intent extra keys are exact string literals, so the receiving
							// fragment must read the same spellings, including the ext.lib。id key
							// used below.
							intent.putExtra("fragment_name",
									MovieDetailFragment.class.getName());
							intent.putExtra("ext.file", record.file);
							intent.putExtra("ext.idFile", record.idFile);
							intent.putExtra("thumbnail", record.thumbnail);
							activity.startActivity(intent);
						}
							break;
						case 4: {
							Intent intent = new Intent(activity,
									FragmentManagerActivity.class);
							intent.putExtra("thumbnail", record.thumbnail);
							intent.putExtra("ext.idTVShow", record.idTvShow);
							intent.putExtra("ext.lib。id",
									record.libraryId);
							intent.putExtra("fragment_name",
									TvShowFragment.class.getName());
							activity.startActivity(intent);
						}
							break;
						default:
							break;
						}
					}
				}
			} else {
				if (compositeAdapter != null) {
					List<CompositeVideo> list = compositeAdapter.getData();
					if (list != null) {
						CompositeVideo compositeVideo = list.get(position);
						Logger.debug("首页最近添加类型：compositeVideo.mediatype="
								+ compositeVideo.mediaType);
						// mediaType is a string here: tvshow and movie get their own pages, and
						// every other value falls through to the generic video detail page.
						if ("tvshow".equals(compositeVideo.mediaType)) {
							Intent intent = new Intent(activity,
									FragmentManagerActivity.class);
							intent.putExtra("thumbnail", compositeVideo.thumbnail);
							intent.putExtra("ext.idTVShow",
									compositeVideo.mediaId);
							intent.putExtra("ext.lib。id",
									compositeVideo.libraryId);
							intent.putExtra("fragment_name",
									TvShowFragment.class.getName());
							activity.startActivity(intent);
						} else if ("movie".equals(compositeVideo.mediaType)) {
							Intent intent = new Intent(activity,
									FragmentManagerActivity.class);
							// A movie in a set of more than one opens the set list. For example,
							// setSize 3 sends idset = mediaId and the set title, while setSize 1
							// or 0 opens plain movie details.
							if (compositeVideo.setSize > 1) {
								intent.putExtra("fragment_name",
										SetFragment.class.getName());
								intent.putExtra("idset", compositeVideo.mediaId);
								intent.putExtra("set_name", compositeVideo.title);
								intent.putExtra("libraryId", compositeVideo.libraryId);
								activity.startActivity(intent);
							} else {
								intent.putExtra("fragment_name",
										MovieDetailFragment.class.getName());
								intent.putExtra("ext.file", compositeVideo.file);
								intent.putExtra("ext.idFile",
										compositeVideo.mediaId);
								intent.putExtra("thumbnail", compositeVideo.thumbnail);
								activity.startActivity(intent);
							}
						} else {
							Intent intent = new Intent(activity,
									FragmentManagerActivity.class);
							intent.putExtra("fragment_name",
									VideoDetailFragment.class.getName());
							Logger.debug("HomePageController: compositeVideo.file==>"
									+ compositeVideo.file
									+ "compositeVideo.mediaid==>"
									+ compositeVideo.mediaId);
							intent.putExtra("ext.file",
									compositeVideo.file);
							intent.putExtra("ext.idFile",
									compositeVideo.mediaId);
							intent.putExtra("thumbnail", compositeVideo.thumbnail);
							activity.startActivity(intent);
						}
					}
				}
			}
		}
			break;
		case R.id.gridview_media: {
			// A non-empty list is required, but the position is not range-checked against it.
			if (mediaLibraries != null && mediaLibraries.size() > 0) {
				MediaLibrary mediaLibrary = mediaLibraries.get(position);
				navigator.selectMediaLibrary(mediaLibrary);
				// These writes to static and app-wide state happen before the page switch, so the
				// library screen reads the new library and view mode when it opens.
				LibraryFragment.viewMode = 2;
				VMSApp.getInstance().setMediaLibrary(mediaLibrary.id);

				// Defaults to cover mode when FilterPrefs has no saved bundle; otherwise the
				// stored view_show_mode_key wins, and a missing key reads as false.
				boolean isCoverMode = true;
				Bundle bundle = new FilterPrefs().load();
				if (null != bundle) {
					isCoverMode = bundle.getBoolean("view_show_mode_key");
				}
				// Commercial libraries get their own screen; every other type goes to page index 1
				// of the navigator.
				if ("commercial".equals(mediaLibrary.type)) {
					navigator.showCommercialLibrary(isCoverMode);
				} else {
					navigator.switchPage(1);
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Set in initAdapters from the host activity.
	 */
	private HomeNavigator navigator;

	private final String personalTag = "personal";
	/** 这一页操作类 */
	private DataLoader dataLoader;

	/**
	 * The three lists are assigned in this class only by reset, which nulls historyRecords and
	 * recentMovies. Being package-private, they can be filled by other classes in this package,
	 * and the banner, grid and click methods read whatever they hold.
	 */
	List<HistoryRecord> historyRecords;

	List<MovieDetail> recentMovies;

	List<MediaLibrary> mediaLibraries;

	/**
	 * 获取历史浏览数据
	 */
	public void loadHistoryRecords() {
		// Passes 5 where loadRecentMovies passes 30 to the same fetchRecent call.
		dataLoader.fetchRecent(new HistoryRecordsCallback(this), 5);
	}

	/**
	 * 获取首页last_add列表
	 */
	public void loadCompositeVideos() {
		dataLoader.fetchHomeVideos(new CompositeVideosCallback(this));
	}

	/**
	 * 用历史浏览数据绘制本地模式下的bannerView
	 */
	void setHistoryBannerView() {
		// A null list hides the banner, but a non-null empty list still makes it visible with no
		// items. The four lists are built in parallel, so index i in each refers to the same
		// record.
		if (historyRecords != null) {
			Logger.debug("HomePageController: mHistoryRecords.size()="
					+ historyRecords.size());
			ArrayList<String> banners = new ArrayList<String>();
			ArrayList<String> bannerTitles = new ArrayList<String>();
			ArrayList<String> captions = new ArrayList<String>();
			ArrayList<String> summaries = new ArrayList<String>();
			for (int i = 0; i < historyRecords.size(); i++) {
				banners.add(historyRecords.get(i).backdrop);
				// 电视剧标题后加上季和集
				if (historyRecords.get(i).mediaType.intValue() == 4) {
					// The resource strings use | as a placeholder. With season 2 and episode 5,
					// each | becomes 2 and 5 respectively, and the title and the two parts are
					// joined with three spaces each.
					String seasonFormat = activity.getResources().getString(R.string.whichseason);
					String episodeFormat = activity.getResources().getString(R.string.whichepsode);
					String season = seasonFormat.replace("|", "" + historyRecords.get(i).season);
					String episode = episodeFormat.replace("|", "" + historyRecords.get(i).episode);
					bannerTitles.add(historyRecords.get(i).title + "   " + season + "   " + episode);
				} else {
					bannerTitles.add(historyRecords.get(i).title);
				}
				captions.add(historyRecords.get(i).caption);
				summaries.add(historyRecords.get(i).summary);
			}
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setBanners(banners, bannerTitles, captions, summaries);
		} else {
			Logger.debug("HomePageController: mHistoryRecords=null");
			bannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 把medialibraries设置到gridview上
	 */
	void setMediaGridView() {
		if (mediaLibraries != null && mediaLibraries.size() > 0) {
			mediaSize = mediaLibraries.size();
			homepageMediaLin.setVisibility(View.VISIBLE);
			Logger.debug("HomePageController:mediaSize=" + mediaSize);
			// The adapter is attached only once: the first time data is set with false, and later
			// calls update it with true while leaving the grid's adapter in place.
			if (mediaGrid.getAdapter() == null) {
				mediaAdapter.setData(mediaLibraries, false);
				mediaGrid.setAdapter(mediaAdapter);
			} else {
				mediaAdapter.setData(mediaLibraries, true);
			}
		} else {
			mediaSize = 0;
			Logger.debug("HomePageController:else,mediaSize=" + mediaSize);
			// With no libraries, the adapter is emptied and the whole section hidden, but the grid
			// keeps its adapter.
			mediaAdapter.clear();
			homepageMediaLin.setVisibility(View.GONE);
		}
	}

	/**
	 * 绘制远程模式下的bannerView
	 */
	public void setRecentBannerView() {

		// Same null/empty rule as setHistoryBannerView, but only backdrops and titles are passed,
		// so the two-argument setBanners overload is used.
		if (recentMovies != null) {
			Logger.debug("HomePageController: setRencentlyBannerView.size()="
					+ recentMovies.size());
			ArrayList<String> banners = new ArrayList<String>();
			ArrayList<String> bannerTitles = new ArrayList<String>();
			for (int i = 0; i < recentMovies.size(); i++) {
				banners.add(recentMovies.get(i).backdrop);
				bannerTitles.add(recentMovies.get(i).title);
			}
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setBanners(banners, bannerTitles);
		} else {
			Logger.debug("HomePageController: setRencentlyBannerView=null");
			bannerView.setVisibility(View.GONE);
		}
	}

	/** 获取medialibraries */
	public void loadMediaLibraries() {
		dataLoader.fetchMediaLibraries(new HomeMediaLibrariesCallback(this));

	}

	/**
	 * 获取首页（远程）bannerView
	 */
	public void loadRecentMovies() {
		dataLoader.fetchRecent(new RecentMoviesCallback(this), 30);
	}

	public void loadWithThumbnails() {
		// The filter name is passed to the loader as the literal allwiththumbnail.
		dataLoader.fetchByFilter(new ThumbnailFilterCallback(this), "allwiththumbnail");

	}

	/**
	 * Only failures of the home-video and history requests change the screen; failures of other
	 * methods only end the pull. showContent runs first so the loading view never stays over an
	 * error.
	 */
	@Override
	public void onError(Exception e, String method) {
		// The refresh spinner is ended for every failure, before the method is checked, so a
		// failed pull never stays stuck.
		Logger.debug("onException：e=" + e + ",method=" + method);
		if (refreshScrollView != null) {
			refreshScrollView.onRefreshComplete();
		}
		if ("getVmsHistoryRecord".equals(method)
				|| "getVmsCompositeVideos".equals(method)) {
			showContent();
			// The checks run in this order, so an exception that matches an earlier type never
			// reaches a later branch, and types outside all three show no error at all.
			if (e instanceof NetworkException) {
				showError(0, 999);
			} else if (e instanceof ApiException) {
				showError(1, 6);
			}  else if (e instanceof IOException) {
				if (AppConfig.getInstance().isRemoteMode()) {
					List<HistoryRecord> list = null;
					if (historyAdapter != null) {
						list = historyAdapter.getData();
					}
					// A timeout with nothing on screen gets the full error view; if the grid
					// already has items, only a toast is shown so the old items stay visible.
					if (list == null || list.size() == 0) {
						showError(3, 0);
					} else {
						showToast(R.string.prompt_toast_timeout);
					}
				} else {
					List<CompositeVideo> list = null;
					if (compositeAdapter != null) {
						list = compositeAdapter.getData();
					}
					if (list == null || list.size() == 0) {
						showError(3, 0);
					} else {

						showToast(R.string.prompt_toast_timeout);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the listener that detachListeners clears, so results arriving while paused
		// are not delivered to this page.
		if (dataLoader != null) {
			dataLoader.setListener(this);
		}
		if (bannerView != null) {
			bannerView.startScroll();
		}

	}

	/**
	 * Needs initAdapters and initViews to have run: bannerView, the grids, homepageMediaLin and
	 * mediaAdapter are used without null checks. The heading text follows the current mode.
	 */
	public void reset() {
		if (AppConfig.getInstance().isRemoteMode()) {
			if (latelyAddText != null) {
				latelyAddText.setText(R.string.popular_play);
			}
		} else if (latelyAddText != null) {
			latelyAddText.setText(R.string.recenlty_add);
		}
		// The shared loader is released and rebuilt before anything else, so results from the old
		// loader no longer reach this page.
		DataLoaderFactory.release();
		dataLoader = DataLoaderFactory.create(activity.getApplicationContext(),
				this);
		dataLoader.setListener(this);
		historyRecords = null;
		recentMovies = null;
		bannerIndex = 0;
		recentIndex = 0;
		mediaSize = 0;
		// Raises the inherited loading flag and cancels running tasks before the views are
		// cleared.
		isLoading = true;
		cancelTasks();
		bannerView.setVisibility(View.GONE);
		latelyAddText.setVisibility(View.GONE);
		latelyAddImage.setVisibility(View.GONE);
		homepageMediaLin.setVisibility(View.GONE);
		// Both mode adapters are nulled, so initAdapters must run again before the recent grid can
		// show data; mediaAdapter is kept and only emptied.
		if (compositeAdapter != null) {
			compositeAdapter.clear();
			compositeAdapter = null;
		}
		if (historyAdapter != null) {
			historyAdapter.clear();
			historyAdapter = null;
		}
		tvShowGrid.setAdapter(null);
		mediaAdapter.clear();
		mediaGrid.setAdapter(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with startScroll in onResume, so the banner does not keep scrolling while the page
		// is in the background.
		if (bannerView != null) {
			bannerView.stopScroll();
		}
	}

}
