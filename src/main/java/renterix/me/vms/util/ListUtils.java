/*
 * Copies an array into a resizable ArrayList, since Arrays.asList alone is fixed-size; later
 * changes to the list leave the array untouched.
 */
package renterix.me.vms.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** A list of the array's items, which can grow. */
	public static List<String> toList(String[] items) {
		return new ArrayList<String>(Arrays.asList(items));
	}
}
