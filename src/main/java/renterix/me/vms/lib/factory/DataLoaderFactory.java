package renterix.me.vms.lib.factory;

import android.content.Context;

import renterix.me.vms.lib.data.api.LocalMediaLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * Creates the loaders that the pages read their data through.
 */
public final class DataLoaderFactory {

	private DataLoaderFactory() {
	}

	public static LocalMediaLoader createLocalMediaLoader(Context context,
			RequestListener listener) {
		return new LocalMediaLoader(context, listener);
	}
}
