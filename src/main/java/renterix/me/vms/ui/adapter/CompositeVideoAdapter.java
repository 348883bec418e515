/*
 * Gives ThumbnailAdapter each item's title and thumbnail fields; the base class handles rows,
 * images and recycling.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;

import jsonrpc.api.call.model.VideoModel;

/**
 * Movies, movie sets, TV shows and videos in a grid.
 */
public class CompositeVideoAdapter extends ThumbnailAdapter<VideoModel.CompositeVideo> {

	public CompositeVideoAdapter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected String getTitle(VideoModel.CompositeVideo item) {
		return item.title;
	}

	@Override
	protected String getThumbnail(VideoModel.CompositeVideo item) {
		return item.thumbnail;
	}
}
