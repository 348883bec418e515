package org.vidonme.lib.connection;

/**
 * Stand-in for the playback-device connection library's factory: it hands out the one
 * connection manager.
 */
public final class ConnectionFactory {
	private static final ConnectionManager MANAGER = new ConnectionManager();

	private ConnectionFactory() {
	}

	public static ConnectionManager getConnectionManager() {
		return MANAGER;
	}
}
