package org.vidonme.lib.upnp;

import java.util.List;

import org.teleal.cling.model.meta.Service;

/**
 * Stand-in for the UPnP library's browse answer: a container's children.
 */
public interface BrowseCallback {

	/** On the main thread. */
	void received(List<Service.Entry> children);
}
