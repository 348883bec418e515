/*
 * Cuts a path down to its file name.
 */
package renterix.me.vms.util;

/**
 * File names.
 */
public final class FileNameUtils {

	private FileNameUtils() {
	}

	/** The last part of a path, after its last slash. */
	public static String getFileName(String path) {
		// A path with no slash gives -1 + 1 = 0, so the whole path is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
