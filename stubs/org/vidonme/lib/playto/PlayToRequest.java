package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's answer to an update request: where the device is in the file.
 */
public class PlayToRequest {
	/** In milliseconds. */
	public long position;
	public long duration;
}
