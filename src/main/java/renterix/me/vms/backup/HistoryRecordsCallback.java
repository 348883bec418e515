/*
 * Stores the play history on the home page controller and rebuilds the banner, even when the
 * result is null. The scroll view is made visible only when there is a result.
 */
package renterix.me.vms.backup;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.HistoryRecord;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The play history, for the home page's banner in local mode.
 */
final class HistoryRecordsCallback extends DetailCallback<List<HistoryRecord>> {
	private final HomePageController controller;

	HistoryRecordsCallback(HomePageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.historyRecords = result;
		controller.setHistoryBannerView();
		if (result != null) {
			controller.refreshScrollView.setVisibility(View.VISIBLE);
		}
	}
}
