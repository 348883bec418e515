/*
 * Shows the most played files in the home page's grid through the shared
 * ThumbnailFilterCallback.showGrid().
 */
package renterix.me.vms.backup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.HistoryRecord;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The most played files, for the home page's grid in remote mode.
 */
final class CompositeVideosCallback extends DetailCallback<List<HistoryRecord>> {
	private final HomePageController controller;

	CompositeVideosCallback(HomePageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// When the adapter isn't made yet, the answer is dropped rather than shown.
		if (controller.historyAdapter != null) {
			ThumbnailFilterCallback.showGrid(controller, controller.historyAdapter, result);
		}
	}
}
