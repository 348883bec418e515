/*
 * Reads the menus' saved choices from PrefUtils into Bundles, with every preference key suffixed
 * by the user id so each user keeps separate choices. load adds the picture menu's choices to the
 * display setting. The per-library getters share getFilter, which takes a type prefix and optional
 * genre, year and country keys.
 */
package renterix.me.vms.util;

import android.os.Bundle;

import renterix.me.phone.VMSApp;

/**
 * The menus' saved choices, as the Bundles that the menus and pages read: "sort.key" and
 * "orderby.key", "genre.key", "year.key" and "county.key", and "watchoption.key"; for the picture
 * menu, "show_mode.key", "type.key" and the filters "time.key", "location.key", "device.key",
 * "device_uuid.key" and "device.model".
 */
public class FilterPrefs {
	/**
	 * Read once at construction, so a FilterPrefs made before a sign-in keeps reading the earlier
	 * user's keys; make a new one after the user changes.
	 */
	private final int userId = getUserKey();

	/**
	 * The saved display choices: "view_show_mode_key", whether a library shows its videos as
	 * covers, and the picture menu's choices (show mode and type 0 by default, filters null).
	 */
	public Bundle load() {
		Bundle bundle = getDisplaySettings();
		// For user 7, for example, this reads "picture_show_mode_key7".
		bundle.putInt("show_mode.key", PrefUtils.getInt("picture_show_mode_key" + userId, 0));
		bundle.putInt("type.key", PrefUtils.getInt("picture_filter_key" + userId, 0));
		bundle.putString("time.key", PrefUtils.getString("picture_time_filter_key" + userId));
		bundle.putString("location.key",
				PrefUtils.getString("picture_location_filter_key" + userId));
		bundle.putString("device.key", PrefUtils.getString("picture_device_filter_key" + userId));
		bundle.putString("device_uuid.key",
				PrefUtils.getString("picture_device_uuid_filter_key" + userId));
		bundle.putString("device.model",
				PrefUtils.getString("picture_device_model_filter_key" + userId));
		return bundle;
	}

	/** "view_show_mode_key": whether a library shows its videos as covers; it does by default. */
	public Bundle getDisplaySettings() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("view_show_mode_key",
				PrefUtils.getBoolean("is_classification_display" + userId, true));
		return bundle;
	}

	public Bundle getMovieFilter() {
		return getFilter("movie", "movie_classify_type_key", "movie_classify_year_key",
				"movie_classify_zone_key");
	}

	public Bundle getTvShowFilter() {
		return getFilter("tvshow", "tvshow_classify_type_key", "tvshow_classify_year_key", null);
	}

	public Bundle getVideoFilter() {
		return getFilter("video", null, null, null);
	}

	public Bundle getDirFilter() {
		return getFilter("dir", null, null, null);
	}

	/**
	 * The choices saved under the type's keys; a null key has no choice. With none saved, the
	 * sort is 1 (recently added), as the menus read it.
	 */
	private Bundle getFilter(String type, String genreKey, String yearKey, String countryKey) {
		Bundle bundle = new Bundle();
		// Keys are the type, the suffix and the user, e.g. "movie_sort_key7" for user 7; with
		// nothing saved, the sort is 1 and the order 0.
		bundle.putInt("sort.key", PrefUtils.getInt(type + "_sort_key" + userId, 1));
		bundle.putInt("orderby.key", PrefUtils.getInt(type + "_orderby_key" + userId, 0));
		bundle.putString("watchoption.key",
				PrefUtils.getString(type + "_classify_watchoption_key" + userId));
		// Only the genre key is tested, so a non-null genre key needs a non-null year key;
		// otherwise "year.key" is read from "null" plus the id.
		if (genreKey != null) {
			bundle.putString("genre.key", PrefUtils.getString(genreKey + userId));
			bundle.putString("year.key", PrefUtils.getString(yearKey + userId));
		}
		// TV shows pass no country key, so their Bundle has no "county.key" at all rather than a
		// null one.
		if (countryKey != null) {
			bundle.putString("county.key", PrefUtils.getString(countryKey + userId));
		}
		return bundle;
	}

	/** The user the choices are saved for: 1 when nobody is signed in, as the menus save them. */
	private static int getUserKey() {
		int userId = VMSApp.getInstance().getUserId();
		// A signed-out user and user 1 therefore read and write the same keys.
		return userId != 0 ? userId : 1;
	}
}
