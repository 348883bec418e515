package org.vidonme.lib.upnp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Stand-in for the UPnP library's browsing service: bound, it browses a ContentDirectory and
 * answers on the main thread.
 */
public class BrowserUpnpService extends Service {

	/** The bound service. */
	public final class Browser extends Binder {

		public void browse(final org.teleal.cling.model.meta.Service contentDirectory,
				final String containerId, final long offset, final BrowseCallback callback) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.received(contentDirectory.browse(containerId, offset));
				}
			});
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Browser();
	}
}
