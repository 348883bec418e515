package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's listener, told that the connection to the device failed, or came
 * back.
 */
public interface DisconnectListener {

	void onConnectionError(int reason);

	void onServerReconnect();
}
