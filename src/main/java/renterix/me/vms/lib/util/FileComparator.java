/*
 * Compares lowercased names, optionally by extension first, and can reverse the result. Both
 * settings default to 0, which means by name, ascending.
 */
package renterix.me.vms.lib.util;

import java.util.Comparator;
import java.util.Locale;

import renterix.me.vms.lib.model.ServerFileInfo;

/**
 * Orders files by name (sort 0) or by type, their extension (sort 1); order 1 is descending.
 */
public class FileComparator implements Comparator<ServerFileInfo> {
	private int sortBy;
	private int order;

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int compare(ServerFileInfo a, ServerFileInfo b) {
		String first = a.getName().toLowerCase(Locale.US);
		String second = b.getName().toLowerCase(Locale.US);
		// Equal extensions fall back to the name: by type, "b.avi" comes before "a.mkv", and
		// "a.mkv" before "b.mkv".
		int result = sortBy == 1 ? extension(first).compareTo(extension(second)) : 0;
		result = result != 0 ? result : first.compareTo(second);
		return order == 1 ? -result : result;
	}

	private static String extension(String name) {
		// A name without a dot counts as its own extension: "readme" gives "readme".
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
