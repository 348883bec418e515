package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceType;

/**
 * Stand-in for the UPnP stack's device: a media server with one ContentDirectory.
 */
public final class Device {
	private final Service contentDirectory = new Service();

	/** The device's service of the type; it has only a ContentDirectory. */
	public Service findService(UDAServiceType type) {
		// Only the type's name is compared here, while a Cling service type also carries a
		// version.
		return "ContentDirectory".equals(type.name) ? contentDirectory : null;
	}
}
