package org.teleal.cling.c.d;

import org.teleal.cling.c.h.ac;

/**
 * Stand-in for the renamed UPnP stack's device: a media server with one ContentDirectory.
 */
public final class d {
	private final p contentDirectory = new p();

	/** The device's service of the type; it has only a ContentDirectory. */
	public p a(ac type) {
		return "ContentDirectory".equals(type.name) ? contentDirectory : null;
	}
}
