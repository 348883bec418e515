/*
 * Gives ThumbnailAdapter each video's name as the title and its thumbnail field as the image; the
 * base class builds the grid cells.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;

/**
 * An actor's videos in a grid.
 */
public class ActorMovieAdapter extends ThumbnailAdapter<CompositeVideo> {

	public ActorMovieAdapter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected String getTitle(CompositeVideo item) {
		return item.name;
	}

	@Override
	protected String getThumbnail(CompositeVideo item) {
		return item.thumbnail;
	}
}
