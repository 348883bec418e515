/*
 * Reads the app's settings on demand from one SharedPreferences file and gives each a default when
 * it is unset. Nothing is cached: every getter asks the preferences again, so the next call sees a
 * change written elsewhere. getCurrentMedia and getFileUrl build their values from the host and
 * port at that moment. The single instance holds no state of its own.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import renterix.me.common.bean.MediaInfo;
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
		// Fetched through the application object each time, so callers need no Context of their
		// own.
		return VMSApp.getInstance().getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
	}

	/** The media server's host; 127.0.0.1 unless the preference "host" says otherwise. */
	public String getHost() {
		return getPreferences().getString("host", "127.0.0.1");
	}

	/** The media server's JSON-RPC port; 8080 unless the preference "port" says otherwise. */
	public int getPort() {
		return getPreferences().getInt("port", 8080);
	}

	/** The media server's name, the preference "server_name". */
	public String getServerName() {
		// Defaults to "Media server" when unset.
		return getPreferences().getString("server_name", "Media server");
	}

	/** The media server the app reads from. */
	public MediaInfo getCurrentMedia() {
		return new MediaInfo(getServerName(), getHost(), getPort());
	}

	/** A URL as it is; a media server path as the server serves it. */
	public String getFileUrl(String file) {
		if (file.contains("://")) {
			return file;
		}
		try {
			return "http://" + getHost() + ":" + getPort() + "/vfs/"
					+ URLEncoder.encode(file, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch cannot be reached there.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether the detail pages leave out the file details, play-to and download: the preference
	 * "limited_mode", off by default.
	 */
	public boolean isLimitedMode() {
		return getPreferences().getBoolean("limited_mode", false);
	}

	/** The media server's password, the preference "password"; empty when none is set. */
	public String getPassword() {
		return getPreferences().getString("password", "");
	}

	/** The phone's media folder, the preference "local_path"; the primary storage by default. */
	public String getLocalPath() {
		return getPreferences().getString("local_path", StringUtils.getDefaultPath());
	}

	/**
	 * Whether videos play on a playback device that the phone controls, the preference
	 * "remote_mode"; otherwise, by default, they play on the phone.
	 */
	public boolean isRemoteMode() {
		return getPreferences().getBoolean("remote_mode", false);
	}

	/**
	 * Whether the detail screens register with VMSApp while they live; on unless the preference
	 * "activity_tracking" turns it off.
	 */
	public boolean isActivityTrackingEnabled() {
		return getPreferences().getBoolean("activity_tracking", true);
	}
}
