/*
 * Receives the disc's playlist for VideoDetailController and starts loading from the first item's
 * file.
 */
package renterix.me.vms.backup;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The parts of the page's disc: the first one's details are asked for, and it is the one that
 * downloads.
 */
final class PlaylistCallback extends DetailCallback<List<Playlist>> {
	private final VideoDetailController page;

	PlaylistCallback(VideoDetailController page) {
		this.page = page;
	}

	@Override
	public void run() {
		// Stored even when null or empty. In that case onDownload finds no items and refuses to
		// download a disc.
		page.playlistItems = result;
		if (result != null && !result.isEmpty()) {
			page.startPlayback(result.get(0).f, page.dataLoader);
		}
	}
}
