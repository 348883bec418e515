/*
 * Base of the content pages: it keeps the host activity and Handler, finds the shared loading and
 * empty views, and turns a failure into a message on the empty view, which calls loadData again
 * when tapped. Subclasses override loadData and the empty hooks for scrolling, paging, banner
 * taps, clicks and lifecycle. playRemoteVideo opens FragmentManagerActivity showing
 * PlayToFragment, with the file's details as extras. initStateViews must come before
 * initCommonViews and showError, which use the views it finds.
 */
package renterix.me.vms.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.request.RequestListener;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.PlayToFragment;
import renterix.me.vms.ui.view.BannerView;

/**
 * Base of the pages that show the media server's content. The host screen creates a page with
 * itself and a Handler of its own, and forwards its lifecycle. A page shows a loading view while it
 * loads, and its empty view tells of a failure; a tap on that view loads again. A page is the
 * listener of its loaders' failed requests and of its banner's taps.
 */
public abstract class BasePage implements RequestListener, BannerView.OnPagerItemClickListener,
		View.OnClickListener {
	protected final FragmentActivity activity;
	protected final Context context;
	protected final Handler handler;
	protected int pageSize;
	protected View loadingView;
	/** A TextView, which shows what failed. */
	protected View emptyView;
	protected BannerView bannerView;
	/** Shown when a page has nothing to show. */
	protected View promptView;
	/** Where the next range of a paged list starts. */
	protected int pageStart;
	/** Whether a range is being fetched. */
	protected boolean fetching;

	public BasePage(FragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.context = activity;
		this.handler = handler;
	}

	/** Finds the loading and empty views in the host's screen. */
	void initStateViews() {
		// Looked up in the activity's whole layout, not a page's root view, so pages in one screen
		// share this pair.
		loadingView = activity.findViewById(R.id.loading_view);
		emptyView = activity.findViewById(R.id.empty_view);
	}

	/** The title bar's back button leaves the page's screen. */
	void setupHeader(View rootView) {
		rootView.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity, not just the page.
				activity.finish();
			}
		});
	}

	void setupPrompt(View rootView) {
		promptView = rootView.findViewById(R.id.prompt_view);
	}

	/** Whether image loading pauses while the page's grid scrolls. */
	boolean shouldPauseOnScroll() {
		// Subclasses may return false to keep images loading while scrolling.
		return true;
	}

	/** Makes a tap on the empty view load the page again. */
	void initCommonViews(View rootView) {
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying calls the subclass's loadData; the base one does nothing.
				loadData();
			}
		});
	}

	/**
	 * Shows the empty view with what failed.
	 *
	 * @param kind 0 the server cannot be reached, 3 it took too long, any other it answered with
	 *            an error
	 * @param code the failure's code, shown with it
	 */
	void showError(int kind, int code) {
		// Kind 0 gives the network message and 3 the timeout message; every other value gives the
		// server message, and code fills the string's format argument.
		int message = kind == 0 ? R.string.error_network
				: kind == 3 ? R.string.error_timeout : R.string.error_server;
		// The loading view is hidden so only the error shows.
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		((TextView) emptyView).setText(activity.getString(message, code));
	}

	void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/** Drops what the page has posted to its Handler and not yet run. */
	void cancelTasks() {
		// Clears everything queued on the Handler, which belongs to the host, so the host's own
		// pending messages are dropped too.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Plays a file of the media server at host and port on a playback device: the cast screen
	 * opens for it.
	 */
	void playRemoteVideo(String file, String title, String playPath, String poster,
			String backdrop, String host, int port, String password) {
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", PlayToFragment.class.getName());
		intent.putExtra("title_key", title);
		intent.putExtra("poster_url_key", poster);
		intent.putExtra("backdrop_url_key", backdrop);
		// A play path, when given, is sent instead of the file.
		intent.putExtra("file_key", playPath != null ? playPath : file);
		// The server name comes from AppConfig, not from the arguments.
		intent.putExtra("serverName", AppConfig.getInstance().getServerName());
		intent.putExtra("host_key", host);
		intent.putExtra("port_key", port);
		// Started for a result with request code 0, so the host's onActivityResult is called when
		// the cast screen closes.
		activity.startActivityForResult(intent, 0);
	}

	/** Loads the page's content. */
	protected void loadData() {
	}

	void onNoData() {
	}

	void onScrollChanged(AbsListView view) {
	}

	void onScroll(AbsListView view) {
	}

	void onScrollEnd() {
	}

	public void onPageChanged(int position) {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onBannerItemClick(int position) {
	}

	/** Failed requests are left to the pages that show them. */
	@Override
	public void onError(Exception e, String requestName) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
