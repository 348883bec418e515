package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's handler: it gets the device's answers to update requests, and may
 * change them.
 */
public interface RequestHandler {

	PlayToRequest onRequest(PlayToRequest request);
}
