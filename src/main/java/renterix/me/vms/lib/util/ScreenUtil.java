/*
 * Reads the width and height in pixels from the display metrics of the given context's resources.
 */
package renterix.me.vms.lib.util;

import android.content.Context;

/**
 * The screen's size.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The screen's height in pixels. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
