/*
 * On a device pick, opens the video's remote detail with the AppConfig host and port.
 */
package renterix.me.vms.backup;

import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The device chosen plays the video: the cast screen opens for it.
 */
final class PlayToCallback implements OnDeviceSelectedListener {
	private final VideoDetailController page;

	PlayToCallback(VideoDetailController page) {
		this.page = page;
	}

	@Override
	public void onDeviceSelected(String device) {
		page.openRemoteDetail(AppConfig.getInstance().getHost(),
				AppConfig.getInstance().getPort(), device);
	}
}
