/*
 * Static wrappers over the private SharedPreferences file "prefs" of the app instance. Each call
 * fetches the preferences anew, and every put writes through apply, so reads see the change at
 * once while the disk write finishes in the background.
 */
package renterix.me.vms.util;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * The app's saved choices, in the preferences file "prefs".
 */
public class PrefUtils {

	protected PrefUtils() {
	}

	private static SharedPreferences getPreferences() {
		return VMSApp.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	public static boolean contains(String key) {
		return getPreferences().contains(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	/** The saved number, or -1 when none is saved. */
	public static float getFloat(String key) {
		// A saved -1 can't be told apart from no value; check with contains.
		return getPreferences().getFloat(key, -1);
	}

	public static void putFloat(String key, float value) {
		getPreferences().edit().putFloat(key, value).apply();
	}

	/** The saved text, or null when none is saved. */
	public static String getString(String key) {
		return getPreferences().getString(key, null);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	public static int getInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	/** Saves the text; null removes it. */
	public static void put(String key, String value) {
		putString(key, value);
	}

	public static void put(String key, int value) {
		putInt(key, value);
	}
}
