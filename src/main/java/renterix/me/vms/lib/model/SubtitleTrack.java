/*
 * A plain holder of one subtitle's index and display name.
 */
package renterix.me.vms.lib.model;

/**
 * A subtitle of a file, as the download options list it.
 */
public class SubtitleTrack {
	public int index;
	public String name;
}
