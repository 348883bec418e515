/*
 * Lays the given content over the whole frame and adds a 300 dp wide, full-height panel at the
 * right edge on top of it; the panel starts GONE and toggleMenu flips it between GONE and VISIBLE.
 */
package renterix.me.vms.ui.view.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import renterix.me.ujhamh.phone.R;

/**
 * A screen's content with a menu panel over its right side, the view R.id.slidingmenu2; toggleMenu()
 * shows or hides the panel.
 */
public class SlidingMenu extends FrameLayout {
	private final FrameLayout menu;

	public SlidingMenu(Context context, View content) {
		super(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu = new FrameLayout(context);
		menu.setId(R.id.slidingmenu2);
		menu.setBackgroundColor(Color.WHITE);
		// Clickable so taps on the panel stop there instead of falling through to the content
		// below.
		menu.setClickable(true);
		menu.setFitsSystemWindows(true);
		menu.setVisibility(GONE);
		addView(menu, new LayoutParams((int) (300 * getResources().getDisplayMetrics().density),
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void toggleMenu() {
		menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}
}
