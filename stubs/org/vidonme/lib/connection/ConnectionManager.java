package org.vidonme.lib.connection;

/**
 * Stand-in for the playback-device connection library, which is not rebuilt: it holds the one
 * connection indicator.
 */
public final class ConnectionManager {
	private static final LoadingIndicator INDICATOR = new LoadingIndicator();

	ConnectionManager() {
	}

	public static LoadingIndicator getIndicator() {
		return INDICATOR;
	}

	/** Gets ready to connect to a playback device: the indicator shows. */
	public void prepare() {
		INDICATOR.show();
	}
}
