package org.vidonme.lib.player;

import java.util.List;

import org.vidonme.lib.connection.ConnectionManager;

/**
 * Stand-in for the player library's device manager: it hands on to the connection library's
 * one manager, which keeps the devices.
 */
public final class PlayerManager {
	private static final PlayerManager INSTANCE = new PlayerManager();

	private PlayerManager() {
	}

	public static PlayerManager getInstance() {
		return INSTANCE;
	}

	public void reset() {
		ConnectionManager.getInstance().reset();
	}

	public List<String> getDevices() {
		return ConnectionManager.getInstance().getDevices();
	}
}
