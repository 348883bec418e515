/*
 * Gives ThumbnailAdapter each record's title and thumbnail fields; the base class builds and
 * recycles the grid cells.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;

import jsonrpc.api.call.model.VideoModel;

/**
 * Played files in a grid.
 */
public class HistoryRecordAdapter extends ThumbnailAdapter<VideoModel.HistoryRecord> {

	public HistoryRecordAdapter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected String getTitle(VideoModel.HistoryRecord item) {
		return item.title;
	}

	@Override
	protected String getThumbnail(VideoModel.HistoryRecord item) {
		return item.thumbnail;
	}
}
