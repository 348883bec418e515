/*
 * Calls hideTip() on the page when run.
 */
package renterix.me.vms.backup;

/**
 * Hides the page's download tip.
 */
final class HideTipRunnable implements Runnable {
	private final MovieDetailBase page;

	HideTipRunnable(MovieDetailBase page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.hideTip();
	}
}
