/*
 * Prefixes the message with the code.
 */
package jsonrpc.api.exception;

/**
 * Stand-in for the media server client library's error: the server answered a call with an error,
 * its code and message.
 */
public class ApiException extends Exception {

	public ApiException(int code, String message) {
		super(code + ": " + message);
	}
}
