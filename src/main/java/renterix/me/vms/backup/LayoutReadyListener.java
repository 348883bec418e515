/*
 * Sets the page's initialized flag on every layout pass; nothing here ever clears it.
 */
package renterix.me.vms.backup;

import android.view.ViewTreeObserver;

/**
 * Marks the page laid out, so that a pull on it may stretch the poster.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final MovieDetailBase page;

	LayoutReadyListener(MovieDetailBase page) {
		this.page = page;
	}

	@Override
	public void onGlobalLayout() {
		page.initialized = true;
	}
}
