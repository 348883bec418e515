/*
 * On a device pick, restarts playback there with the presenter's sourceUrl and playState, both
 * read at the moment of the pick.
 */
package renterix.me.vms.backup;

import renterix.me.vms.dialog.OnDeviceSelectedListener;

/**
 * The device chosen plays what the cast screen plays.
 */
final class DeviceChangeListener implements OnDeviceSelectedListener {
	private final PlayToPresenter controller;

	DeviceChangeListener(PlayToPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void onDeviceSelected(String device) {
		controller.switchDevice(controller.sourceUrl, controller.playState, device);
	}
}
