/*
 * Fills VideoDetailController's title, plot, path and run time from the loaded detail.
 */
package renterix.me.vms.backup;

import jsonrpc.api.call.model.VideoModel.PrivVideoDetail;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.util.TimeFormatter;

/**
 * The video's details fill the page. A failed load is left to the page's onError.
 */
final class VideoDetailCallback extends DetailCallback<PrivVideoDetail> {
	private final VideoDetailController page;

	VideoDetailCallback(VideoDetailController page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (result == null) {
			return;
		}
		// videoDetail is set only for a non-null result, which is what releases play, play-to and
		// download.
		page.videoDetail = result;
		page.setTitle(result.label);
		page.setPlot(result.plot);
		page.pathText.setText(result.file);
		// runtime is treated as seconds and turned into milliseconds: 5400 gives 5400000. The long
		// literal keeps the product out of int overflow.
		page.timeText.setText(TimeFormatter.format(result.runtime * 1000L));
	}
}
