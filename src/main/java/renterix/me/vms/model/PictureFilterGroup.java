/*
 * Plain fields with no logic; FilterMenuAdapter.clearFilters resets label and value to the "all"
 * text.
 */
package renterix.me.vms.model;

/**
 * A filter of the picture menu: its name, and its choice as shown (label) and as sent (value).
 */
public class PictureFilterGroup {
	public String name;
	public String label;
	public String value;
}
