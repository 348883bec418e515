/*
 * Shows the current library's videos from VideoApi in one grid, as covers or as a single-column
 * list. onCreateView builds the grid and CompositeVideoAdapter, installs VideoSortMenu's views in
 * MainActivity's slidingmenu2 panel, then reads the saved filter and display settings from
 * FilterPrefs and loads. The menu posts MessageEvents to handler: a show-mode event changes the
 * columns, and any other event replaces the filter and reloads. Results come through a
 * DetailCallback and failures through onError, since this fragment is the request listener.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import jsonrpc.api.result.CompositeVideoResult;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.VideoSortMenu;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.VideoApi;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.request.RequestListener;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.CompositeVideoAdapter;
import renterix.me.vms.util.FilterPrefs;

/**
 * The library page of MainActivity: the chosen media library's videos, as covers or as a list,
 * filtered and sorted as its side menu (VideoSortMenu, in MainActivity's sliding menu) sends. A
 * tap opens the video's detail screen.
 */
public class LibraryFragment extends BackableFragment implements RequestListener,
		AdapterView.OnItemClickListener {
	/** How the library page shows its videos; the home page sets 2 when it opens a library. */
	public static int viewMode;
	/**
	 * Every load asks for offset 0 and at most this many videos, and nothing here asks for more.
	 */
	private static final int PAGE_SIZE = 200;

	private VideoSortMenu menu;
	private VideoApi videoApi;
	private Bundle filter;
	private GridView grid;
	private TextView emptyView;
	private CompositeVideoAdapter adapter;

	/** The menu's messages: a new filter or sort to load with, or the show mode. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageEvent event = (MessageEvent) msg.obj;
			if ("refresh_view_show_mode".equals(event.getName())) {
				// A show-mode event's data must be a Bundle, read for view_show_mode_key.
				showMode((Bundle) event.getData());
			} else {
				filter = (Bundle) event.getData();
				loadVideos();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.library_page, container, false);
		grid = (GridView) view.findViewById(R.id.library_grid);
		emptyView = (TextView) view.findViewById(R.id.library_empty);
		adapter = new CompositeVideoAdapter(getActivity());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		view.findViewById(R.id.library_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).slidingMenu.toggleMenu();
			}
		});
		videoApi = DataLoaderFactory.createVideoApi(getActivity(), this);
		menu = new VideoSortMenu(getActivity(), handler);
		menu.refreshDisplayMode();
		ViewGroup menuPanel = (ViewGroup) getActivity().findViewById(R.id.slidingmenu2);
		// Emptied first so the previous page's menu views don't stay in the shared panel.
		menuPanel.removeAllViews();
		menu.initViews(inflater.inflate(R.layout.video_sort_menu, menuPanel, true));
		// loadVideos reads sort.key and orderby.key from this Bundle, and a missing key reads as
		// 0.
		filter = new FilterPrefs().getVideoFilter();
		showMode(new FilterPrefs().getDisplaySettings());
		loadVideos();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		menu.onResume();
	}

	@Override
	public void onPause() {
		menu.onPause();
		super.onPause();
	}

	/** "view_show_mode_key" true shows covers, false a list. */
	private void showMode(Bundle settings) {
		// A missing key defaults to true, which means covers; AUTO_FIT fits as many columns as the
		// grid's width allows.
		grid.setNumColumns(settings.getBoolean("view_show_mode_key", true) ? GridView.AUTO_FIT
				: 1);
	}

	private void loadVideos() {
		emptyView.setVisibility(View.GONE);
		// The arguments are the sort and order from the filter, the app's current library id, the
		// filter itself, offset 0 and at most PAGE_SIZE items.
		videoApi.getCompositeVideos(new DetailCallback<CompositeVideoResult>() {
			@Override
			public void run() {
				// A null result keeps the old videos and shows no message; failures arrive through
				// onError instead.
				if (result != null) {
					// notify is true here because the grid already holds the adapter.
					adapter.setData(result.videos, true);
					if (result.videos.isEmpty()) {
						emptyView.setText(R.string.library_empty);
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		}, filter.getInt("sort.key"), filter.getInt("orderby.key"),
				VMSApp.getInstance().getLibraryId(), filter, 0, PAGE_SIZE);
	}

	@Override
	public void onError(Exception e, String requestName) {
		adapter.clear();
		emptyView.setText(R.string.library_failed);
		emptyView.setVisibility(View.VISIBLE);
	}

	/** Opens the video's detail screen, as the home page does. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CompositeVideo video = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
		// Every detail screen gets the thumbnail extra, and MovieDetailFragment passes it on to
		// its controller.
		intent.putExtra("thumbnail", video.thumbnail);
		// TV shows open TvShowFragment by show id and library id. Movies open MovieDetailFragment
		// and anything else VideoDetailFragment, both keyed by file and file id, which
		// MovieDetailFragment reads back as ext.file and ext.idFile.
		if ("tvshow".equals(video.mediaType)) {
			intent.putExtra("fragment_name", TvShowFragment.class.getName());
			intent.putExtra("ext.idTVShow", video.mediaId);
			intent.putExtra("ext.lib。id", video.libraryId);
		} else {
			intent.putExtra("fragment_name", "movie".equals(video.mediaType)
					? MovieDetailFragment.class.getName() : VideoDetailFragment.class.getName());
			intent.putExtra("ext.file", video.file);
			intent.putExtra("ext.idFile", video.mediaId);
		}
		startActivity(intent);
	}
}
