package org.vidonme.libvdmlog;

import android.util.Log;

/**
 * Stand-in for the vendor's log library: the platform's log.
 */
public final class VDMLog {

	private VDMLog() {
	}

	public static void info(String message) {
		Log.i("VDM", message);
	}
}
