/*
 * Gives a named folder under the app's private files folder and creates any missing parents. A
 * null return means the folder neither existed nor could be made, so callers must check for it.
 */
package renterix.me.vms.lib.util;

import android.content.Context;

import java.io.File;

/**
 * The app's log folders.
 */
public final class LogDirectories {

	private LogDirectories() {
	}

	/** The named folder in the app's files folder, made if need be; null if it cannot be. */
	public static File getDirectory(Context context, String name) {
		File directory = new File(context.getFilesDir(), name);
		return directory.isDirectory() || directory.mkdirs() ? directory : null;
	}
}
