/*
 * Runs every loader's work on one shared thread pool and returns each outcome to the main thread
 * through a Handler on the main looper. request is the core. call adds JsonRpc on top of it and
 * uses resultType to find, from the callback's class, the type Gson reads into.
 */
package renterix.me.vms.lib.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Base of the loaders. Each request runs off the main thread; its callback gets the result (null
 * when it failed) and runs on the main thread, always after the call that started the request has
 * returned. A failure also goes to the listener under the request's name. Once released, a loader
 * hands on nothing more.
 */
public abstract class BaseLoader {
	/**
	 * Shared by all loaders. A cached pool starts threads as needed, so requests run in parallel
	 * and can finish in any order.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private RequestListener listener;
	/**
	 * volatile so that a release() from any thread is seen by the posted runnables. It is checked
	 * just before delivery, so work already running still completes, but its result is dropped.
	 */
	private volatile boolean released;

	protected BaseLoader(RequestListener listener) {
		this.listener = listener;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void release() {
		// Cannot be undone: every later delivery is skipped, including deliveries for requests
		// started after release.
		released = true;
	}

	protected final <T> void request(final DetailCallback<T> callback,
			final String name, final Callable<T> work) {
		// Posting through a main-looper Handler puts the callback on the main thread, and after
		// the caller has returned, even when the work finishes at once.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Both start null, so a thrown exception delivers a null result. Work that returns
				// null looks the same to the callback; only the listener can tell the two apart.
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
						if (released) {
							return;
						}
						// The listener hears first, and the callback still runs, with null, so
						// every callback must handle a null result.
						if (failure != null && listener != null) {
							listener.onError(failure, name);
						}
						// run() reads the result from this field, so the field is set first.
						callback.result = answer;
						callback.run();
					}
				});
			}
		});
	}

	/**
	 * Calls the media server's JSON-RPC method; the result is read into the type the callback
	 * declares.
	 */
	protected final <T> void call(DetailCallback<T> callback, final String method,
			final Object params) {
		// Worked out on the calling thread from the callback's class, before the work is queued.
		final Type type = resultType(callback);
		request(callback, method, new Callable<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T call() throws Exception {
				return (T) JsonRpc.call(method, params, type);
			}
		});
	}

	/** The type argument the callback's class gives DetailCallback; a JsonElement if none. */
	protected static Type resultType(DetailCallback<?> callback) {
		Class<?> type = callback.getClass();
		// Walks up to the class that directly extends DetailCallback, whose generic superclass
		// carries the type argument; an anonymous new DetailCallback<List<X>>() {} gives List<X>.
		// Only that class is read, so an intermediate generic class yields its own type variable.
		while (type.getSuperclass() != DetailCallback.class && type != DetailCallback.class) {
			type = type.getSuperclass();
		}
		Type declared = type.getGenericSuperclass();
		// When that superclass is not parameterized, the result type falls back to JsonElement, so
		// any result can still be read.
		return declared instanceof ParameterizedType
				? ((ParameterizedType) declared).getActualTypeArguments()[0] : JsonElement.class;
	}
}
