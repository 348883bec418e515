/*
 * A checked exception, so callers must catch or declare a refused login.
 */
package renterix.me.vms.lib.exception;

/**
 * The server refused the login.
 */
public class AuthException extends Exception {

	public AuthException(String message) {
		super(message);
	}
}
