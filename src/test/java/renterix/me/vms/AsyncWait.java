/*
 * Alternates draining the Robolectric main looper with 10 ms sleeps so work on other threads can
 * post back.
 */
package renterix.me.vms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Lets the loaders' background work and the main looper run until a condition holds.
 */
public final class AsyncWait {

	private AsyncWait() {
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds, about 5 s; on time-out it just returns, so callers must assert
		// afterwards for a failure to show.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
	}

	/** Lets the background work and the main looper run for a while. */
	public static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
