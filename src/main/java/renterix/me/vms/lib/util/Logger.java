/*
 * Thin wrappers over android.util.Log. The one-argument methods log under the fixed tag "VMS", and
 * the two-argument debug logs under the caller's tag.
 */
package renterix.me.vms.lib.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {
	private static final String TAG = "VMS";

	private Logger() {
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
