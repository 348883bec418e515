package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's listener, told of a request to the device that failed.
 */
public interface ErrorListener {

	void onError(Exception e, String request);
}
