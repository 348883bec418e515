package org.vidonme.lib.upnp;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.teleal.cling.model.meta.Device;

/**
 * Stand-in for the UPnP library's registry of the devices found on the network: those a caller
 * added, by id.
 */
public final class UpnpDeviceRegistry {
	private static final UpnpDeviceRegistry INSTANCE = new UpnpDeviceRegistry();
	private final Map<String, Device> devices = new TreeMap<String, Device>();

	private UpnpDeviceRegistry() {
	}

	public static UpnpDeviceRegistry getInstance() {
		return INSTANCE;
	}

	public Device addDevice(String deviceId) {
		Device device = new Device();
		devices.put(deviceId, device);
		return device;
	}

	/** The device, or null when none has the id. */
	public Device getDevice(String deviceId) {
		return devices.get(deviceId);
	}

	/** The devices' ids, in order. */
	public Set<String> getDeviceIds() {
		return devices.keySet();
	}
}
