/*
 * Holds the display name and the PlayPath of one play-list entry, both filled through setters
 * only.
 */
package renterix.me.common.bean;

/**
 * An entry of the play list: its name and where it plays from.
 */
public class PlayItem {
	private String name;
	private PlayPath playPath;

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayPath(PlayPath playPath) {
		this.playPath = playPath;
	}
}
