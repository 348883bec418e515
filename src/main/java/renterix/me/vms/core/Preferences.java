/*
 * Adds nothing of its own, so calls go straight to PrefUtils' static methods.
 */
package renterix.me.vms.core;

import renterix.me.vms.util.PrefUtils;

/**
 * The app's saved choices: the same store as PrefUtils, under the name the cast screen uses.
 */
public final class Preferences extends PrefUtils {

	private Preferences() {
	}
}
