/*
 * On a device pick, opens the cast screen for one episode. It reads the app-wide season list at
 * seasonIndex and the entry of its c list at episodeIndex, both as they are when the pick happens;
 * for example, indexes 1 and 0 take the second season's first entry. The host and port come from
 * AppConfig.
 */
package renterix.me.vms.backup;

import jsonrpc.api.call.model.VidOnMeMode.EpisondesData;
import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The device chosen plays the season's picked episode: the cast screen opens for it.
 */
final class EpisodePlayToCallback implements OnDeviceSelectedListener {
	private final TvShowEpisodeController controller;

	EpisodePlayToCallback(TvShowEpisodeController controller) {
		this.controller = controller;
	}

	@Override
	public void onDeviceSelected(String device) {
		EpisondesData season = VMSApp.getInstance().episodes.get(controller.seasonIndex);
		controller.openRemoteFile(AppConfig.getInstance().getHost(),
				AppConfig.getInstance().getPort(), device,
				season.c.get(controller.episodeIndex).F, season.b,
				season.c.get(controller.episodeIndex).h);
	}
}
