/*
 * Path and file-name checks used across the app. Media kinds are recognised only by extension,
 * compared in lowercase against the category table, so isVideoFile, isUnsupportedFile and the
 * picture loader share one list. The storage helpers read Android's external storage, and
 * formatSize turns byte counts into short labels.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Paths and file names.
 */
public final class StringUtils {
	/** File extensions of the media categories, by category id: video, music, picture. */
	private static final String[][] CATEGORY_EXTENSIONS = {
			{ "mp4", "mkv", "avi", "mov", "wmv", "flv", "m4v", "ts", "rmvb",
					"3gp", "mpg", "mpeg", "webm", "iso" },
			{ "mp3", "flac", "wav", "aac", "ogg", "m4a", "wma", "ape" },
			{ "jpg", "jpeg", "png", "gif", "bmp", "webp" } };

	private StringUtils() {
	}

	/**
	 * The phone's primary storage path, whether or not it is mounted.
	 */
	public static String getDefaultPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The primary storage, or null when it is not mounted.
	 */
	public static File getRootDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * The roots of the mounted removable storages, besides the primary one; a new list each call.
	 */
	public static List<File> getStorageDirs(Context context) {
		List<File> dirs = new ArrayList<File>();
		// Android gives one app folder per storage, and an entry is null when that storage is not
		// available; null entries are skipped.
		File[] appDirs = context.getExternalFilesDirs(null);
		// The first is on the primary storage; each other one lies below a storage's root.
		for (int i = 1; i < appDirs.length; i++) {
			if (appDirs[i] != null) {
				String path = appDirs[i].getAbsolutePath();
				// The root is the part before "/Android/data/":
				// "/storage/card/Android/data/x/files" gives "/storage/card". A path without that
				// part (end -1) or starting with it (end 0) is kept whole.
				int end = path.indexOf("/Android/data/");
				dirs.add(new File(end > 0 ? path.substring(0, end) : path));
			}
		}
		return dirs;
	}

	public static boolean isVideoFile(String name) {
		// Category 0 is the video row of the table.
		return isCategoryFile(name, 0);
	}

	/** Whether the file is none of the media the app plays or shows: video, music, picture. */
	public static boolean isUnsupportedFile(String name) {
		return !isCategoryFile(name, 0) && !isCategoryFile(name, 1) && !isCategoryFile(name, 2);
	}

	/** Whether the path is on a network share rather than the media server itself. */
	public static boolean isNetworkPath(String path) {
		// The prefix checks are case-sensitive.
		return path.startsWith("smb://") || path.startsWith("ftp://")
				|| path.startsWith("upnp://");
	}

	/** Whether the path is a disc folder (BDMV, VIDEO_TS). */
	public static boolean isDiscFolder(String path) {
		// A case-sensitive suffix check, so any path ending in those letters matches.
		return path.endsWith("BDMV") || path.endsWith("VIDEO_TS");
	}

	/** Whether the path is a disc image (.iso). */
	public static boolean isDiscImage(String path) {
		return path.toLowerCase(Locale.US).endsWith(".iso");
	}

	/** Whether the path plays as a list of parts: a disc or a playlist file. */
	public static boolean isPlaylistPath(String path) {
		return isDiscFolder(path) || isDiscImage(path)
				|| path.toLowerCase(Locale.US).endsWith(".m3u");
	}

	/** A size in bytes as B, KB, MB or GB with one decimal. */
	public static String formatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit is GB: 1536 gives "1.5 KB",
		// 500 gives "500 B", and 5 TB stays in GB as "5120.0 GB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Bytes show no decimal; every larger unit shows one.
		return String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.1f %s", value, units[unit]);
	}

	/**
	 * Whether the file name has an extension of the media category (0 video, 1 music, 2 picture).
	 */
	public static boolean isCategoryFile(String name, int categoryId) {
		// An id outside the table never matches.
		if (categoryId < 0 || categoryId >= CATEGORY_EXTENSIONS.length) {
			return false;
		}
		// A name without a dot counts whole as its extension, so a bare "mp4" matches video.
		// Lowercasing lets "Clip.MP4" match.
		String extension = name.substring(name.lastIndexOf('.') + 1)
				.toLowerCase(Locale.US);
		for (String known : CATEGORY_EXTENSIONS[categoryId]) {
			if (known.equals(extension)) {
				return true;
			}
		}
		return false;
	}
}
