/*
 * Gives ThumbnailAdapter each library's name as the title and a null thumbnail, leaving the base
 * class to draw the cell without an image.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * The media libraries in a grid; a library has no thumbnail.
 */
public class MediaLibraryAdapter extends ThumbnailAdapter<VidOnMeMode.MediaLibrary> {

	public MediaLibraryAdapter(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected String getTitle(VidOnMeMode.MediaLibrary item) {
		return item.name;
	}

	@Override
	protected String getThumbnail(VidOnMeMode.MediaLibrary item) {
		return null;
	}
}
