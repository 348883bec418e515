/*
 * Shows filtered server pictures in a grid whose layout follows a show mode; the filter menu lives
 * in MainActivity's sliding menu. onCreateView builds the adapter and grid, puts
 * PictureMenuController's views into the slidingmenu2 panel, loads the saved filter and show mode
 * from FilterPrefs and makes the first request. The menu posts MessageEvents to handler: a
 * show-mode event only redraws, and any other event replaces the filter and reloads. A tap shares
 * the whole list through VMSApp and opens BrowsePictureActivity at that position.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import jsonrpc.api.model.PictureItem;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.PictureMenuController;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.data.loader.FilterLoader;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.ui.activity.BrowsePictureActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.ThumbnailAdapter;
import renterix.me.vms.util.FilterPrefs;

/**
 * The picture page of MainActivity: the media server's pictures, as the picture menu
 * (PictureMenuController, in MainActivity's sliding menu) filters them; in calendar mode a column
 * grouped by the day they were taken, in tile mode tiles. A tap opens the picture viewer.
 */
public class AlbumFragment extends BackableFragment implements
		AdapterView.OnItemClickListener {
	private PictureMenuController menu;
	private FilterLoader loader;
	private Bundle filter;
	private int showMode;
	private GridView grid;
	private TextView emptyView;
	private ThumbnailAdapter<PictureItem> adapter;

	/** The menu's messages: a new filter to load with, or the show mode. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message must carry a MessageEvent in obj, or the cast fails.
			MessageEvent event = (MessageEvent) msg.obj;
			if ("picture_showmode_type".equals(event.getName())) {
				// The data is cast to Integer and unboxed, so a show-mode event must carry a
				// non-null Integer.
				showMode = (Integer) event.getData();
				showPictures();
			} else {
				filter = (Bundle) event.getData();
				loadPictures();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.album_page, container, false);
		grid = (GridView) view.findViewById(R.id.album_grid);
		emptyView = (TextView) view.findViewById(R.id.album_empty);
		adapter = new ThumbnailAdapter<PictureItem>(getActivity()) {
			@Override
			protected String getTitle(PictureItem picture) {
				// indexOf scans the list with equals, so each title costs a linear search, and for
				// equal items the first match's position is used.
				int position = getData().indexOf(picture);
				// In calendar mode a day's first picture shows the day above its name.
				boolean dayStarts = position == 0
						|| !getData().get(position - 1).date.equals(picture.date);
				// For example, pictures dated A, A, B in calendar mode get "A\nname", "name",
				// "B\nname"; tile mode shows only the names.
				return showMode == 0 && dayStarts ? picture.date + "\n" + name(picture)
						: name(picture);
			}

			@Override
			protected String getThumbnail(PictureItem picture) {
				return picture.path;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		view.findViewById(R.id.album_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).slidingMenu.toggleMenu();
			}
		});
		loader = DataLoaderFactory.createFilterLoader(getActivity(), null);
		menu = new PictureMenuController(getActivity(), handler);
		menu.init();
		// The shared sliding-menu panel is emptied first so another page's menu views don't stay
		// beside this one's.
		ViewGroup menuPanel = (ViewGroup) getActivity().findViewById(R.id.slidingmenu2);
		menuPanel.removeAllViews();
		menu.bindViews(inflater.inflate(R.layout.picture_menu, menuPanel, true));
		// The first load uses the saved filter, whose show_mode.key gives the starting mode; a
		// missing key reads as 0, which is calendar mode.
		filter = new FilterPrefs().load();
		showMode = filter.getInt("show_mode.key");
		loadPictures();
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

	private static String name(PictureItem picture) {
		try {
			// Names are decoded as URL-encoded UTF-8, so "my%20pic.jpg" shows as "my pic.jpg";
			// UTF-8 is always supported, so the catch is only there for the checked exception.
			return URLDecoder.decode(picture.name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return picture.name;
		}
	}

	/** Calendar mode (0) shows one column, tile mode (1) three. */
	private void showPictures() {
		// Changing the column count alone doesn't rebuild the titles, so the notify makes getTitle
		// add or drop the day lines for the new mode.
		grid.setNumColumns(showMode == 0 ? 1 : 3);
		adapter.notifyDataSetChanged();
	}

	private void loadPictures() {
		// The message is hidden while a request runs and shown again only when the result is empty
		// or the request fails.
		emptyView.setVisibility(View.GONE);
		loader.requestPictures(new FilterLoader.OnResponseListener<List<PictureItem>>() {
			@Override
			public void onResponse(List<PictureItem> pictures) {
				// notify is false because showPictures notifies right after, once the columns are
				// set.
				adapter.setData(pictures, false);
				showPictures();
				if (pictures.isEmpty()) {
					emptyView.setText(R.string.pictures_empty);
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Exception e) {
				// clear notifies the grid, so the old pictures disappear when a load fails.
				adapter.clear();
				emptyView.setText(R.string.pictures_failed);
				emptyView.setVisibility(View.VISIBLE);
			}
		}, filter);
	}

	/** Opens the viewer on the picture, with the pictures shown. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The viewer gets the list through the app object and the tapped index through the intent.
		// This is the adapter's own list, so a later load that refills the adapter also changes
		// what the app object holds.
		VMSApp.getInstance().pictureList = adapter.getData();
		startActivity(new Intent(getActivity(), BrowsePictureActivity.class)
				.putExtra("position", position)
				.putExtra("album.path", adapter.getItem(position).path)
				.putExtra("code", "UTF-8"));
	}
}
