/*
 * Asks ConnectivityManager for the active network. The answer is true only when one exists and is
 * connected, and false when there is no active network.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/** Whether the phone is connected to a network. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
