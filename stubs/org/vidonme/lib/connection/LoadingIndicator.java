package org.vidonme.lib.connection;

import java.util.List;

/**
 * Stand-in for the playback-device connection library's indicator: it keeps whether it is shown.
 */
public class LoadingIndicator {
	private boolean showing;

	public void show() {
		showing = true;
	}

	/** The playback devices that can be connected to. */
	public List<String> getDevices() {
		return ConnectionManager.getInstance().getDevices();
	}
}
