package renterix.me.vms.lib.request;

/**
 * Told of a loader's failed requests.
 */
public interface RequestListener {

	/**
	 * @param requestName the name of the request that failed
	 */
	void onError(Exception e, String requestName);
}
