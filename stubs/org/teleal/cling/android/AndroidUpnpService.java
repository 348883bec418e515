package org.teleal.cling.android;

/**
 * Stand-in for the UPnP stack's Android service handle; the stand-in service needs none.
 */
public interface AndroidUpnpService {
}
