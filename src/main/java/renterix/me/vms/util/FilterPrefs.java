package renterix.me.vms.util;

import android.os.Bundle;

import renterix.me.phone.VMSApp;

/**
 * The menus' saved choices, as the Bundles that the pages read.
 */
public class FilterPrefs {

	/**
	 * The saved choices, or null when none are saved: "view_show_mode_key", whether a library
	 * shows its videos by category.
	 */
	public Bundle load() {
		String key = "is_classification_display" + getUserKey();
		if (!PrefUtils.contains(key)) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("view_show_mode_key", PrefUtils.getBoolean(key, true));
		return bundle;
	}

	/** The user the choices are saved for: 1 when nobody is signed in, as the menus save them. */
	private static int getUserKey() {
		int userId = VMSApp.getInstance().getUserId();
		return userId != 0 ? userId : 1;
	}
}
