/*
 * An IOException that carries only a message.
 */
package jsonrpc.api.error;

import java.io.IOException;

/**
 * Stand-in for the media server client library's error: the address answered, but not as a
 * media server does (an HTTP error status).
 */
public class ServerConnectException extends IOException {

	public ServerConnectException(String message) {
		super(message);
	}
}
