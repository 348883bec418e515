package org.vidonme.lib.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the playback-device connection library, which is not rebuilt: it holds the one
 * connection indicator and the playback devices that were added to it, by name.
 */
public final class ConnectionManager {
	private static final LoadingIndicator INDICATOR = new LoadingIndicator();
	private final List<String> devices = new ArrayList<String>();

	ConnectionManager() {
	}

	public static LoadingIndicator getIndicator() {
		return INDICATOR;
	}

	/** The device the phone casts to. */
	public static LoadingIndicator getPlayer() {
		return INDICATOR;
	}

	public static ConnectionManager getInstance() {
		return ConnectionFactory.getConnectionManager();
	}

	/** A playback device found on the network. */
	public void addDevice(String name) {
		devices.add(name);
	}

	public List<String> getDevices() {
		return new ArrayList<String>(devices);
	}

	/** Drops the connection to the current device; the devices stay known. */
	public void reset() {
	}

	/** Gets ready to connect to a playback device: the indicator shows. */
	public void prepare() {
		INDICATOR.show();
	}
}
