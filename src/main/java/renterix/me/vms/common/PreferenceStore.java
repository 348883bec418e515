/*
 * Adds nothing of its own, so calls such as putInt and getInt resolve to PrefUtils' static
 * methods.
 */
package renterix.me.vms.common;

import renterix.me.vms.util.PrefUtils;

/**
 * The app's saved choices: the same store as PrefUtils, under the name the player and the backup
 * screens use.
 */
public final class PreferenceStore extends PrefUtils {

	private PreferenceStore() {
	}
}
