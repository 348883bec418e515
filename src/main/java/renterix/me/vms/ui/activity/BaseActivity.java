/*
 * Base class for activities that host fragments. applyStatusBarStyle stands in for super.onCreate:
 * it hides the window title and picks a status-bar colour from the class name of the screen being
 * shown. addFragment swaps a named fragment into a container and runs the swap before returning.
 * Subclasses call applyStatusBarStyle from their own onCreate before setContentView, because the
 * window feature request must come before any content is set.
 */
package renterix.me.vms.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.util.SystemBarHelper;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.me.vms.ui.fragment.PlayToFragment;
import renterix.me.vms.ui.fragment.MediaFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.ProgressFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.SettingsFragment;
import renterix.me.vms.ui.fragment.SpecialFragment;

/**
 * Activity 基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * 解决状态栏的问题
	 * 
	 * @param savedInstanceState
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected final void applyStatusBarStyle(Bundle savedInstanceState,
			String fragmentName) {
		// FragmentActivity.onCreate runs here, so a subclass that calls this method must not also
		// call super.onCreate.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On 5.0 and up, the layout extends under the status bar and the bar's colour is set
		// directly on the window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0或以上
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// A name outside all nine listed classes gets the default tint. For example, a
			// TypeFragment name, or a null name (String.equals(null) is false), gives c_00afe7,
			// while a MovieDetailFragment name gives a transparent bar.
			if ((!MovieDetailFragment.class.getName().equals(fragmentName))
					&& (!VideoDetailFragment.class.getName().equals(fragmentName))
					&& (!TvShowFragment.class.getName().equals(fragmentName))
					&& (!SpecialFragment.class.getName().equals(fragmentName))
					&& (!SettingsFragment.class.getName().equals(fragmentName))
					&& (!MainActivity.class.getName().equals(fragmentName))
					&& (!PlayToFragment.class.getName().equals(fragmentName))
					&& (!MediaFragment.class.getName().equals(fragmentName))
					&& (!ProgressFragment.class.getName().equals(fragmentName))) {
				window.setStatusBarColor(getResources().getColor(
						R.color.c_00afe7));
			} else {
				// Cast and progress screens share one tint, the media screen has its own, and
				// the other listed screens get a transparent bar.
				if ((PlayToFragment.class.getName().equals(fragmentName))
						|| (ProgressFragment.class.getName().equals(fragmentName))) {
					window.setStatusBarColor(getResources().getColor(
							R.color.c_cc41f0e2));
				} else {
					if (MediaFragment.class.getName().equals(fragmentName)) {
						window.setStatusBarColor(getResources().getColor(
								R.color.c_41f0e2));
					} else {
						window.setStatusBarColor(Color.TRANSPARENT);
					}
				}
			}
		} else if (Build.VERSION.SDK_INT >= 19) {// 4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// This exclusion list is shorter than the one above. Cast, progress and media
			// screens therefore get their own tints here, while the listed screens get no tint.
			if ((!MovieDetailFragment.class.getName().equals(fragmentName))
					&& (!VideoDetailFragment.class.getName().equals(fragmentName))
					&& (!TvShowFragment.class.getName().equals(fragmentName))
					&& (!SpecialFragment.class.getName().equals(fragmentName))
					&& (!SettingsFragment.class.getName().equals(fragmentName))
					&& (!MainActivity.class.getName().equals(fragmentName))) {
				// For example, a MovieDetailFragment name skips this block and keeps just the
				// translucent flag, while a TypeFragment name falls through to c_00afe7.
				SystemBarHelper mSystemBarHelper = new SystemBarHelper(this);
				mSystemBarHelper.enable();
				if ((PlayToFragment.class.getName().equals(fragmentName))
						|| (ProgressFragment.class.getName().equals(fragmentName))) {
					mSystemBarHelper.setStatusBarColor(R.color.c_cc41f0e2);
				} else {
					if (MediaFragment.class.getName().equals(fragmentName)) {
						mSystemBarHelper.setStatusBarColor(R.color.c_41f0e2);
					} else {
						mSystemBarHelper.setStatusBarColor(R.color.c_00afe7);
					}
				}
			}
		}
	}

	/**
	 * Replaces whatever is in viewId with a new instance of fragmentName that carries a single int
	 * argument under key. The transaction runs before the method returns, so the returned fragment
	 * is already attached. Like other FragmentManager calls, this must run on the main thread, and
	 * commit throws if the activity state has already been saved.
	 */
	protected final Fragment addFragment(int viewId, String fragmentName,
			String key, int value) {
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = Fragment.instantiate(this, fragmentName);
		Bundle args = new Bundle();
		args.putInt(key, value);
		fragment.setArguments(args);
		trans.replace(viewId, fragment);
		trans.commit();
		getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

}
