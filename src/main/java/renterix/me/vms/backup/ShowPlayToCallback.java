/*
 * Casts the show's current episode to the device picked in the device dialog, using the configured
 * host and port.
 */
package renterix.me.vms.backup;

import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The device chosen plays the episode picked on the show's pages: the cast screen opens for it.
 */
final class ShowPlayToCallback implements OnDeviceSelectedListener {
	private final TvShowDetailController controller;

	ShowPlayToCallback(TvShowDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onDeviceSelected(String device) {
		// fileKey, seasonId and episodeId are read when the device is chosen, so they are whatever
		// the controller holds at that moment.
		controller.openRemoteFile(AppConfig.getInstance().getHost(),
				AppConfig.getInstance().getPort(), device, controller.fileKey,
				controller.seasonId, controller.episodeId);
	}
}
