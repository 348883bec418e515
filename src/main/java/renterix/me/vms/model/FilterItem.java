/*
 * Holds a filter value's name, fixed at construction, and its group number, which can be changed
 * later; FilterAdapter compares that number with its chosen names.
 */
package renterix.me.vms.model;

/**
 * One value of a filter group, as the filter menu lists it.
 */
public class FilterItem {
	private final String name;
	private int group;

	/** position: the slot of the menu's list the value is shown in. */
	public FilterItem(String name, int position, int group) {
		this.name = name;
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}
}
