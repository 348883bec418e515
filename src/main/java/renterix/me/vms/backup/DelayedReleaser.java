/*
 * Releases the PlayToPresenter's player when run; it holds nothing but the presenter.
 */
package renterix.me.vms.backup;

/**
 * Lets go of the device.
 */
final class DelayedReleaser implements Runnable {
	private final PlayToPresenter controller;

	DelayedReleaser(PlayToPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.player.release();
	}
}
