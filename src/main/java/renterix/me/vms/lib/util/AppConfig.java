package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * The app's settings, kept in its preferences file "app_config".
 */
public final class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	private SharedPreferences getPreferences() {
		return VMSApp.getInstance().getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
	}

	/**
	 * Whether the detail screens register with VMSApp while they live; on unless the preference
	 * "activity_tracking" turns it off.
	 */
	public boolean isActivityTrackingEnabled() {
		return getPreferences().getBoolean("activity_tracking", true);
	}
}
