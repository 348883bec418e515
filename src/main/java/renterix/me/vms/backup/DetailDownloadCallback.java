package renterix.me.vms.backup;

import renterix.me.vms.dialog.DownloadDialogCallback;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The device chosen plays the episode picked on the show's pages: the cast screen opens for it.
 */
final class DetailDownloadCallback implements DownloadDialogCallback {
	private final TvShowDetailController controller;

	DetailDownloadCallback(TvShowDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onDeviceSelected(String device) {
		controller.openRemoteFile(AppConfig.getInstance().getHost(),
				AppConfig.getInstance().getPort(), device, controller.fileKey,
				controller.seasonId, controller.episodeId);
	}
}
