package renterix.me.vms.backup;

import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.model.MediaMeta;

/**
 * What the media server knows of the page's file: the tracks, subtitles and qualities the
 * download options offer, and the file's details.
 */
final class DownloadCallback extends DetailCallback<MediaMeta> {
	private final MovieDetailBase page;

	DownloadCallback(MovieDetailBase page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (result == null) {
			return;
		}
		page.cast = result.audios;
		page.genres = result.subtitles;
		page.curAudio = result.curAudio;
		page.curSubtitle = result.curSubtitle;
		page.quality = result.quality;
		page.qualityInfos = result.qualities;
		if (page instanceof MovieDetailController) {
			((MovieDetailController) page).setFileInfo(result.fileInfo);
		} else {
			((VideoDetailFragment) page).fillMediaInfo(result.fileInfo);
		}
	}
}
