/*
 * Casts one chosen part of a movie to the device picked in the device dialog, using the configured
 * host and port.
 */
package renterix.me.vms.backup;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The device chosen plays the part: the cast screen opens for its file.
 */
final class PlaylistPlayToCallback implements OnDeviceSelectedListener {
	private final PlaylistItemHandler itemHandler;
	private final Playlist playlist;

	PlaylistPlayToCallback(PlaylistItemHandler itemHandler, Playlist playlist) {
		this.itemHandler = itemHandler;
		this.playlist = playlist;
	}

	@Override
	public void onDeviceSelected(String device) {
		MovieDetailController controller = itemHandler.controller;
		// playPath holds the part's file only for the openCastScreen call and is set back to null
		// as soon as that call returns.
		controller.playPath = playlist.f;
		controller.openCastScreen(AppConfig.getInstance().getHost(),
				AppConfig.getInstance().getPort(), 1, device);
		controller.playPath = null;
	}
}
