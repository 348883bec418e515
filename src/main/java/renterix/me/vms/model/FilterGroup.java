/*
 * Holds one filter's title, preference key and values in the order they were added. The name given
 * to the constructor becomes the title, and the key stays null until setKey is called.
 */
package renterix.me.vms.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the filter menu (genre, year, country): its name and title, the preference key
 * its choice is saved under, and its values.
 */
public class FilterGroup {
	/**
	 * Values go in only through addItem, and duplicates are kept.
	 */
	private final List<FilterItem> items = new ArrayList<FilterItem>();
	private String key;
	private String title;

	public FilterGroup(String name) {
		this.title = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addItem(FilterItem item) {
		items.add(item);
	}
}
