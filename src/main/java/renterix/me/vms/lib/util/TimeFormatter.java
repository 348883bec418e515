/*
 * join builds one text with a separator between items, and format shows elapsed milliseconds as a
 * clock time.
 */
package renterix.me.vms.lib.util;

import java.util.List;
import java.util.Locale;

/**
 * Times as the player shows them.
 */
public final class TimeFormatter {

	private TimeFormatter() {
	}

	/** The texts, with the separator between them. */
	public static String join(String separator, List<String> texts) {
		StringBuilder joined = new StringBuilder();
		for (String text : texts) {
			// The separator is placed before every text except the first, judged by the builder's
			// length, so an empty first text drops the next separator: ["", "a"] gives "a".
			joined.append(joined.length() > 0 ? separator : "").append(text);
		}
		return joined.toString();
	}

	/** Milliseconds as m:ss, or h:mm:ss from an hour on. */
	public static String format(long millis) {
		// Parts of a second are dropped: 61999 ms is 61 s, shown as "1:01", and 3725000 ms shows
		// as "1:02:05".
		long seconds = millis / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
					seconds % 60);
		}
		// Below an hour the minutes are not padded, so "59:59" is the longest result from this
		// branch.
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
