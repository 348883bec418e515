/*
 * Restores the cast screen once the device answers again: the released flag is cleared, then the
 * name and controls come back.
 */
package renterix.me.vms.backup;

/**
 * The device is back: its name shows and the controls work again.
 */
final class ReconnectUpdater implements Runnable {
	private final PlayToPresenter controller;

	ReconnectUpdater(PlayToPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.released = false;
		controller.showDeviceName();
		controller.setControlsEnabled(true);
	}
}
