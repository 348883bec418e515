package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's listener, told of the device's play state.
 */
public interface StatusListener {

	void onPlayStateChanged(PlayStatus status);
}
