package org.vidonme.lib.upnp;

/**
 * Stand-in for the UPnP library's controller; the stand-in browses without one.
 */
public interface UpnpController {
}
