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
		File[] appDirs = context.getExternalFilesDirs(null);
		// The first is on the primary storage; each other one lies below a storage's root.
		for (int i = 1; i < appDirs.length; i++) {
			if (appDirs[i] != null) {
				String path = appDirs[i].getAbsolutePath();
				int end = path.indexOf("/Android/data/");
				dirs.add(new File(end > 0 ? path.substring(0, end) : path));
			}
		}
		return dirs;
	}

	/**
	 * Whether the file name has an extension of the media category (0 video, 1 music, 2 picture).
	 */
	public static boolean isCategoryFile(String name, int categoryId) {
		if (categoryId < 0 || categoryId >= CATEGORY_EXTENSIONS.length) {
			return false;
		}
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
