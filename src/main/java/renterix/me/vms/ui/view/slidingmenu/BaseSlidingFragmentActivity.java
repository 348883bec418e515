/*
 * Wraps whatever the subclass sets as content in a SlidingMenu and makes that the window's
 * content. Both setContentView overloads go through the view path, so the menu is always built.
 */
package renterix.me.vms.ui.view.slidingmenu;

import android.view.View;

import renterix.me.vms.ui.activity.BaseActivity;

/**
 * A screen whose content has a menu panel beside it, slidingMenu.
 */
public abstract class BaseSlidingFragmentActivity extends BaseActivity {
	/**
	 * Null until setContentView is first called; each call replaces it with a new SlidingMenu.
	 */
	public SlidingMenu slidingMenu;

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the layout's root layout parameters are not applied before
		// wrapping.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu = new SlidingMenu(this, view);
		super.setContentView(slidingMenu);
	}
}
