package renterix.me.vms.lib.model;

/**
 * A subtitle of a file, as the download options list it.
 */
public class Genre {
	public int index;
	public String name;
}
