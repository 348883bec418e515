package renterix.me.vms.lib.media.player;

import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.model.MediaMeta;

/**
 * Gets a file ready to play on a media server: the answer is what the server knows of it.
 */
public interface MediaLauncher {

	/**
	 * @param subtitle the subtitle to play with, "none" for none
	 * @param quality the quality to stream in; null for the server's choice
	 * @param startPercent where to start, in percent of the length
	 * @param logDirPath where to keep the playback log; may be null
	 */
	void launch(DetailCallback<MediaMeta> callback, String path, String host, int port,
			String subtitle, String quality, String startPercent, String logDirPath);
}
