/*
 * On a device pick, opens the movie's cast screen with the AppConfig host and port and the
 * constant 1.
 */
package renterix.me.vms.backup;

import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The device chosen plays the movie: the cast screen opens for it.
 */
final class MoviePlayToCallback implements OnDeviceSelectedListener {
	private final MovieDetailController controller;

	MoviePlayToCallback(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onDeviceSelected(String device) {
		controller.openCastScreen(AppConfig.getInstance().getHost(),
				AppConfig.getInstance().getPort(), 1, device);
	}
}
