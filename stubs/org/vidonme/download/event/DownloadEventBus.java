package org.vidonme.download.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the download library's event bus: events reach the listeners on the main thread.
 */
public final class DownloadEventBus {
	private static final DownloadEventBus INSTANCE = new DownloadEventBus();
	private final List<DownloadEventListener> listeners = new ArrayList<DownloadEventListener>();

	private DownloadEventBus() {
	}

	public static DownloadEventBus getInstance() {
		return INSTANCE;
	}

	public synchronized void register(DownloadEventListener listener) {
		listeners.add(listener);
	}

	public synchronized void unregister(DownloadEventListener listener) {
		listeners.remove(listener);
	}

	public void post(final DownloadEvent event) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<DownloadEventListener> current;
				synchronized (DownloadEventBus.this) {
					current = new ArrayList<DownloadEventListener>(listeners);
				}
				for (DownloadEventListener listener : current) {
					listener.onDownloadChanged(event);
				}
			}
		});
	}
}
