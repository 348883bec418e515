package org.teleal.cling.c.h;

/**
 * Stand-in for the renamed UPnP stack's service type, by name ("ContentDirectory").
 */
public final class ac {
	public final String name;

	public ac(String name) {
		this.name = name;
	}
}
