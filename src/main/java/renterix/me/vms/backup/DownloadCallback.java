/*
 * Answers a media-meta request in one of two modes, chosen by the constructor. Built with a
 * controller, it ignores the result: it queues the stored DownloadInfo on the controller's server
 * and shows the loading popup. Built with a page, it copies the tracks, subtitles, current choices
 * and qualities into the page, then hands the file info to the page's own setter.
 */
package renterix.me.vms.backup;

import renterix.me.common.bean.DownloadInfo;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.loader.task.DownloadActor;
import renterix.me.vms.lib.model.MediaMeta;

/**
 * What the media server knows of the page's file: the tracks, subtitles and qualities the
 * download options offer, and the file's details. For the file browser, it queues the file that
 * is not queued yet.
 */
final class DownloadCallback extends DetailCallback<MediaMeta> {
	private final MovieDetailBase page;
	private HomeServerListController controller;
	private DownloadActor actor;
	private DownloadInfo info;

	DownloadCallback(MovieDetailBase page) {
		this.page = page;
	}

	/**
	 * Chained with a null page, so run() must take the controller branch for this form.
	 */
	DownloadCallback(HomeServerListController controller, DownloadActor actor,
			DownloadInfo info) {
		this(null);
		this.controller = controller;
		this.actor = actor;
		this.info = info;
	}

	@Override
	public void run() {
		// This branch doesn't look at result, so the download is queued even when the lookup gave
		// nothing.
		if (controller != null) {
			actor.download(info, controller.server);
			controller.showLoadingPopup();
			return;
		}
		// A null result leaves the page's current choices in place.
		if (result == null) {
			return;
		}
		page.audioTracks = result.audios;
		page.subtitles = result.subtitles;
		page.curAudio = result.curAudio;
		page.curSubtitle = result.curSubtitle;
		page.quality = result.quality;
		page.qualityInfos = result.qualities;
		// MovieDetailController has its own setter; every other page is cast to
		// VideoDetailController.
		if (page instanceof MovieDetailController) {
			((MovieDetailController) page).setFileInfo(result.fileInfo);
		} else {
			((VideoDetailController) page).fillMediaInfo(result.fileInfo);
		}
	}
}
