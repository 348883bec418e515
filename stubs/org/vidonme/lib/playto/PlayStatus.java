package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's play status: "prepare", "loading", "playing", "pause", "error"
 * or "stop", with what is played.
 */
public class PlayStatus {
	public String state;
	public String format;
	public String quality;
	public String bitrate;
	public PlayerInfo info;
}
