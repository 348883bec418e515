/*
 * Hosts one fragment chosen by the "fragment_name" intent extra, which holds a fully qualified
 * class name. In onCreate that name picks the base class's status-bar style, one of two layouts,
 * and which intent extras are copied into the fragment's arguments. Afterwards the activity passes
 * activity results, back presses and volume keys to whatever fragment sits in the fragment_content
 * container. When activity tracking is on in AppConfig, it also registers some screens with the
 * app singleton and removes itself on destroy.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.ui.fragment.ActorFragment;
import renterix.me.vms.ui.fragment.AlbumFragment;
import renterix.me.vms.ui.fragment.BackableFragment;
import renterix.me.vms.ui.fragment.CategoryFragment;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.me.vms.ui.fragment.OptionDialogFragment;
import renterix.me.vms.ui.fragment.PlayToFragment;
import renterix.me.vms.ui.fragment.FileFragment;
import renterix.me.vms.ui.fragment.FileInfoFragment;
import renterix.me.vms.ui.fragment.FilterFragment;
import renterix.me.vms.ui.fragment.FolderFragment;
import renterix.me.vms.ui.fragment.GenreFragment;
import renterix.me.vms.ui.fragment.LibraryFragment;
import renterix.me.vms.ui.fragment.ItemListFragment;
import renterix.me.vms.ui.fragment.MediaFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.ProgressFragment;
import renterix.me.vms.ui.fragment.ScanFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.SetFragment;
import renterix.me.vms.ui.fragment.SettingsFragment;
import renterix.me.vms.ui.fragment.ShareFragment;
import renterix.me.vms.ui.fragment.SortFragment;
import renterix.me.vms.ui.fragment.SortedListFragment;
import renterix.me.vms.ui.fragment.SpecialFragment;
import renterix.me.vms.ui.fragment.SubtitleFragment;
import renterix.me.vms.ui.fragment.TrackFragment;
import renterix.me.vms.ui.fragment.TypeFragment;

public class FragmentManagerActivity extends BaseActivity {

	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String fragmentName = getIntent().getStringExtra("fragment_name");
		// This runs FragmentActivity.onCreate and the window-title request, so it must come before
		// setContentView below.
		super.applyStatusBarStyle(savedInstanceState, fragmentName);
		// The five detail and settings screens use the nofit layout, and all but SpecialFragment
		// also get a black root background. Every other name, including a missing one, uses the
		// regular layout.
		if (MovieDetailFragment.class.getName().equals(fragmentName)
				|| VideoDetailFragment.class.getName().equals(fragmentName)
				|| TvShowFragment.class.getName().equals(fragmentName)
				|| SpecialFragment.class.getName().equals(fragmentName)
				|| SettingsFragment.class.getName().equals(fragmentName)) {
			setContentView(R.layout.activity_fragment_manager_nofit);
			if (MovieDetailFragment.class.getName().equals(fragmentName)
					|| VideoDetailFragment.class.getName().equals(fragmentName)
					|| TvShowFragment.class.getName().equals(fragmentName)
					|| SettingsFragment.class.getName().equals(fragmentName)) {
				View rootview = findViewById(R.id.rootview);
				rootview.setBackgroundColor(getResources().getColor(
						R.color.black));
			}
		} else {
			setContentView(R.layout.activity_fragment_manager);
		}
		// A missing or empty name adds no fragment, so the container stays empty and back and
		// volume keys get their default handling.
		if (!TextUtils.isEmpty(fragmentName)) {
			// Fragment.instantiate needs a public no-argument constructor and throws if the class
			// cannot be created.
			currentFragment = Fragment.instantiate(this, fragmentName);
			// Only four classes receive arguments, and any other fragment starts with none.
			// Missing int extras become 0 and missing strings become null.
			if (fragmentName.equals(TypeFragment.class.getName())) {
				Bundle args = new Bundle();
				args.putString("type_key",
						getIntent().getStringExtra("type_key"));
				currentFragment.setArguments(args);
			}
			if (fragmentName.equals(SortedListFragment.class.getName())) {
				Bundle args = new Bundle();
				args.putBundle("sort", getIntent().getBundleExtra("sort"));
				args.putString("name", getIntent().getStringExtra("name"));
				args.putString("path", getIntent().getStringExtra("path"));
				currentFragment.setArguments(args);
			}
			if (fragmentName.equals(SetFragment.class.getName())) {
				Bundle args = new Bundle();
				args.putString("set_name",
						getIntent().getStringExtra("set_name"));
				args.putInt("idset", getIntent().getIntExtra("idset", 0));
				args.putInt("libraryId", getIntent().getIntExtra("libraryId", 0));
				currentFragment.setArguments(args);
			}

			if (fragmentName.equals(FileInfoFragment.class.getName())) {
				Bundle args = new Bundle();
				args.putInt("idFile", getIntent().getIntExtra("idFile", 0));
				args.putString("title",
						getIntent().getStringExtra("title"));
				args.putString("filepath",
						getIntent().getStringExtra("filepath"));
				args.putString("type",
						getIntent().getStringExtra("type"));
				currentFragment.setArguments(args);
			}
			// commit only schedules the replace, so getCurrentFragment can return null until the
			// main thread runs the transaction.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_content, currentFragment).commit();
		}
		// Eleven screens are registered with the app singleton. onDestroy removes this activity
		// whenever tracking is on, whether or not it was registered.
		if (AppConfig.getInstance().isActivityTrackingEnabled()) {
			if (MovieDetailFragment.class.getName().equals(fragmentName)
					|| VideoDetailFragment.class.getName().equals(fragmentName)
					|| TvShowFragment.class.getName().equals(fragmentName)
					|| SettingsFragment.class.getName().equals(fragmentName)
					|| SetFragment.class.getName().equals(fragmentName)
					|| GenreFragment.class.getName().equals(fragmentName)
					|| ShareFragment.class.getName().equals(fragmentName)
					|| ActorFragment.class.getName().equals(fragmentName)
					|| SubtitleFragment.class.getName().equals(fragmentName)
					|| ScanFragment.class.getName().equals(fragmentName)
					|| PlayToFragment.class.getName().equals(fragmentName)) {

				VMSApp.getInstance().addActivity(this);

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is also passed to the fragment now in the content container, whichever
		// request started it.
		super.onActivityResult(requestCode, resultCode, data);
		Fragment cf = getCurrentFragment();
		if (cf != null) {
			cf.onActivityResult(requestCode, resultCode, data);
		}
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(
				R.id.fragment_content);
	}

	@Override
	public void onBackPressed() {
		// The first matching instanceof wins, so a fragment that is an instance of more than one
		// listed type uses the earliest branch. A fragment of none of these types, or an empty
		// container, gets the default back handling.
		Fragment cf = getCurrentFragment();
		if (cf != null) {
			if (cf instanceof BackableFragment) {
				((BackableFragment) cf).goBack();
			} else if (cf instanceof LibraryFragment) {
				((LibraryFragment) cf).goBack();
			} else if (cf instanceof FileFragment) {
				((FileFragment) cf).goBack();
			} else if (cf instanceof ItemListFragment) {
				((ItemListFragment) cf).goBack();
			} else if (cf instanceof OptionDialogFragment) {
				((OptionDialogFragment) cf).goBack();
			} else if (cf instanceof CategoryFragment) {
				((CategoryFragment) cf).goBack();
			} else if (cf instanceof PlayToFragment) {
				((PlayToFragment) cf).goBack();
			} else if (cf instanceof FileInfoFragment) {
				((FileInfoFragment) cf).goBack();
			} else if (cf instanceof FolderFragment) {
				((FolderFragment) cf).goBack();
			} else if (cf instanceof AlbumFragment) {
				((AlbumFragment) cf).goBack();
			} else if (cf instanceof SortFragment) {
				((SortFragment) cf).goBack();
			} else if (cf instanceof FilterFragment) {
				((FilterFragment) cf).goBack();
			} else if (cf instanceof MediaFragment) {
				((MediaFragment) cf).goBack();
			} else if (cf instanceof TrackFragment) {
				((TrackFragment) cf).goBack();
			} else if (cf instanceof ProgressFragment) {
				((ProgressFragment) cf).goBack();
			}else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Only Umeng session tracking happens here; this host reports no page names.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal depends on the same flag as registration, read again at destroy time.
		if (AppConfig.getInstance().isActivityTrackingEnabled()) {
			VMSApp.getInstance().removeActivity(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys reach only PlayToFragment and ProgressFragment, where they are consumed, so
		// the default volume handling is skipped. Other keys and other screens fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			Fragment cf = getCurrentFragment();
			if (cf != null) {
				if (cf instanceof PlayToFragment) {
					((PlayToFragment) cf).onVolumeKey(keyCode);
					return true;
				} else if (cf instanceof ProgressFragment) {
					((ProgressFragment) cf).onVolumeKey(keyCode);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
