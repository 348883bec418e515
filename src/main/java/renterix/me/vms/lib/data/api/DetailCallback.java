/*
 * Callers subclass it, often anonymously, and read the public result field inside their run. One
 * instance holds one answer at a time.
 */
package renterix.me.vms.lib.data.api;

/**
 * Gets a request's answer on the main thread: result is set, null when the request failed, and
 * then run() is called. By itself it does nothing with the answer, for requests whose answer the
 * caller does not need.
 */
public class DetailCallback<T> implements Runnable {
	public T result;

	@Override
	public void run() {
	}
}
