/*
 * Plain public fields with no logic; FilterMenuAdapter shows name, draws selected as the row's
 * selected state, and clearFilters rewrites selected.
 */
package renterix.me.vms.model;

/**
 * A value of the picture menu's filters: its name, value and, for a backup device, its uuid and
 * model; which group it is in (type and group), and whether it is chosen.
 */
public class PictureFilterItem {
	public int type;
	public String name;
	public String value;
	public String uuid;
	public String model;
	public boolean selected;
	public boolean marked;
	public int group;
}
