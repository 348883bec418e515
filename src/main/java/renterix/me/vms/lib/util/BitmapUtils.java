/*
 * Decodes a drawable resource at full size into a Bitmap through BitmapFactory; the result is null
 * if the resource cannot be decoded.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
