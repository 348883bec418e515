/*
 * Builds one layout holding three pages (home, library and pictures) and switches between them by
 * visibility, not by opening separate screens. HomePageController fills the home page and calls
 * back through the HomeNavigator methods, which record the chosen library and call switchPage. The
 * remote mode flag read at creation is checked on every resume, and when it differs the controller
 * runs its reset, initAdapters and loadData sequence again. The controller's listeners are
 * detached when the activity is destroyed.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.HomePageController;
import renterix.me.vms.callback.HomeNavigator;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.ui.fragment.ServerListFragment;
import renterix.me.vms.ui.fragment.AlbumFragment;
import renterix.me.vms.ui.fragment.ChannelFragment;
import renterix.me.vms.ui.fragment.LibraryFragment;
import renterix.me.vms.ui.view.slidingmenu.BaseSlidingFragmentActivity;

/**
 * The launcher. Its title bar's right button searches; below the bar are the entries to the other
 * screens that no other screen opens, and
 * its pages: the home page first, then the library page and the picture page, whose filter
 * menus are in the sliding menu.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements View.OnClickListener,
		HomeNavigator {
	private HomePageController homePage;
	/**
	 * The remote mode the home page last loaded for; onResume flips it to follow AppConfig, so
	 * each change reloads only once.
	 */
	private boolean remoteMode;
	/**
	 * Set by the home page before it asks for page 1; switchPage reads only its name for the
	 * title, and uses an empty title when none was chosen.
	 */
	private MediaLibrary mediaLibrary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This also performs super.onCreate.
		applyStatusBarStyle(savedInstanceState, MainActivity.class.getName());
		setContentView(R.layout.activity_main);
		findViewById(R.id.left).setVisibility(View.INVISIBLE);
		((ImageButton) findViewById(R.id.right)).setImageResource(R.drawable.title_search);
		findViewById(R.id.right).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);
		findViewById(R.id.add_media).setOnClickListener(this);
		findViewById(R.id.server_files).setOnClickListener(this);
		findViewById(R.id.pictures).setOnClickListener(this);
		findViewById(R.id.backup_folder).setOnClickListener(this);
		findViewById(R.id.back_up_pictures).setOnClickListener(this);
		findViewById(R.id.channels).setOnClickListener(this);
		remoteMode = AppConfig.getInstance().isRemoteMode();
		homePage = new HomePageController(this, new Handler());
		homePage.initAdapters();
		homePage.initViews(findViewById(R.id.home_page));
		// reset heads the grid for the mode; the adapters it drops are made again.
		homePage.reset();
		homePage.initAdapters();
		homePage.loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A mode changed elsewhere gives the home page the other mode's content.
		if (remoteMode != AppConfig.getInstance().isRemoteMode()) {
			// The flag is a boolean that differs from the current mode, so negating it makes it
			// match AppConfig again.
			remoteMode = !remoteMode;
			homePage.reset();
			homePage.initAdapters();
			homePage.loadData();
		}
		homePage.onResume();
	}

	@Override
	protected void onPause() {
		homePage.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		homePage.detachListeners();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every target except the pictures page opens as a new activity; server files and channels
		// both go through FragmentManagerActivity, which receives the fragment class name in the
		// "fragment_name" extra.
		switch (v.getId()) {
		case R.id.add_media:
			startActivity(new Intent(this, AddMediaActivity.class));
			break;
		case R.id.server_files:
			startActivity(new Intent(this, FragmentManagerActivity.class)
					.putExtra("fragment_name", ServerListFragment.class.getName()));
			break;
		case R.id.pictures:
			switchPage(2);
			break;
		case R.id.backup_folder:
			startActivity(new Intent(this, BackupDirectoryActivity.class));
			break;
		case R.id.back_up_pictures:
			startActivity(new Intent(this, PictureBackupActivity.class));
			break;
		case R.id.channels:
			startActivity(new Intent(this, FragmentManagerActivity.class).putExtra(
					"fragment_name", ChannelFragment.class.getName()));
			break;
		case R.id.right:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back from the library or pictures page returns to the home page; only from the home page
		// does it leave the activity.
		if (findViewById(R.id.library_page).getVisibility() == View.VISIBLE
				|| findViewById(R.id.album_page).getVisibility() == View.VISIBLE) {
			switchPage(0);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void selectMediaLibrary(MediaLibrary mediaLibrary) {
		this.mediaLibrary = mediaLibrary;
	}

	@Override
	public void showCommercialLibrary(boolean coverMode) {
		// Opens page 1, which shows the library recorded by selectMediaLibrary.
		switchPage(1);
	}

	/** Page 1 shows the library chosen last, under its name; page 2 the pictures. */
	@Override
	public void switchPage(int page) {
		// Each container is visible only for its own number, so 0, 1 and 2 each show one page; any
		// other number hides all three while the title falls back to the app name.
		findViewById(R.id.home_page).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.library_page).setVisibility(page == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.album_page).setVisibility(page == 2 ? View.VISIBLE : View.GONE);
		TextView title = (TextView) findViewById(R.id.tv_title);
		if (page == 1) {
			title.setText(mediaLibrary != null ? mediaLibrary.name : "");
			// A new fragment replaces the container's content on every switch, so the page loads
			// again rather than keeping its last state.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.library_page, new LibraryFragment()).commit();
		} else if (page == 2) {
			title.setText(R.string.pictures);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.album_page, new AlbumFragment()).commit();
		} else {
			title.setText(R.string.app_name);
		}
	}
}
