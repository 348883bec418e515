package org.teleal.cling.model.types;

/**
 * Stand-in for the UPnP stack's service type, by name ("ContentDirectory").
 */
public final class UDAServiceType {
	/**
	 * Keeps the name only, whereas Cling's UDAServiceType also keeps a version, 1 when none is
	 * given.
	 */
	public final String name;

	public UDAServiceType(String name) {
		this.name = name;
	}
}
