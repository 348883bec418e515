/*
 * A plain holder of one audio track's index and display name.
 */
package renterix.me.vms.lib.model;

/**
 * An audio track of a file, as the download options list it.
 */
public class AudioTrack {
	public int index;
	public String name;
}
