package renterix.me.vms.util;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * The menus' saved choices, in the preferences file "prefs".
 */
public final class PrefUtils {

	private PrefUtils() {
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
}
