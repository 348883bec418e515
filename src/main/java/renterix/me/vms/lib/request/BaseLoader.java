package renterix.me.vms.lib.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Base of the loaders. Each request runs off the main thread; its callback gets the result (null
 * when it failed) and runs on the main thread, always after the call that started the request has
 * returned. A failure also goes to the listener under the request's name.
 */
public abstract class BaseLoader {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private RequestListener listener;

	protected BaseLoader(RequestListener listener) {
		this.listener = listener;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	protected final <T> void request(final DetailCallback<T> callback,
			final String name, final Callable<T> work) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = work.call();
				} catch (Exception e) {
					error = e;
				}
				final T answer = result;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure != null && listener != null) {
							listener.onError(failure, name);
						}
						callback.result = answer;
						callback.run();
					}
				});
			}
		});
	}
}
