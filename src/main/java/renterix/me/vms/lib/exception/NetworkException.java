/*
 * A checked exception that keeps the underlying failure as its cause for callers.
 */
package renterix.me.vms.lib.exception;

/**
 * The media server could not be reached.
 */
public class NetworkException extends Exception {

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
