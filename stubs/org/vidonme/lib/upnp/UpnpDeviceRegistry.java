package org.vidonme.lib.upnp;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.teleal.cling.c.d.d;

/**
 * Stand-in for the UPnP library's registry of the devices found on the network: those a caller
 * added, by id.
 */
public final class UpnpDeviceRegistry {
	private static final UpnpDeviceRegistry INSTANCE = new UpnpDeviceRegistry();
	private final Map<String, d> devices = new TreeMap<String, d>();

	private UpnpDeviceRegistry() {
	}

	public static UpnpDeviceRegistry getInstance() {
		return INSTANCE;
	}

	public d addDevice(String deviceId) {
		d device = new d();
		devices.put(deviceId, device);
		return device;
	}

	/** The device, or null when none has the id. */
	public d getDevice(String deviceId) {
		return devices.get(deviceId);
	}

	/** The devices' ids, in order. */
	public Set<String> getDeviceIds() {
		return devices.keySet();
	}
}
