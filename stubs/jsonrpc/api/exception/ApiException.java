package jsonrpc.api.exception;

/**
 * Stand-in for the media server client library's error: the server answered a call with an error.
 */
public class ApiException extends Exception {
	private final int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
