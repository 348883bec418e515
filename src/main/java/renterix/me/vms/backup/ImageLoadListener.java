/*
 * When an image finishes loading, passes its bitmap and the listener's fixed type to the page's
 * applyPalette().
 */
package renterix.me.vms.backup;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A loaded poster (type 1) or cover (type 2) recolours the page.
 */
final class ImageLoadListener extends SimpleImageLoadingListener {
	private final MovieDetailBase page;
	private final int type;

	ImageLoadListener(MovieDetailBase page, int type) {
		this.page = page;
		this.type = type;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		page.applyPalette(type, bitmap);
	}
}
