package org.vidonme.lib.connection;

/**
 * Stand-in for the playback-device connection library's indicator: it keeps whether it is shown.
 */
public class LoadingIndicator {
	private boolean showing;

	public void show() {
		showing = true;
	}
}
