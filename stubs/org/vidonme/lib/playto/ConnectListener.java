package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's listener, told that the device has connected.
 */
public interface ConnectListener {

	void onConnected();
}
