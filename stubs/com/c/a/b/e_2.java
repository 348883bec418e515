package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the renamed image loader's options builder: hands on to Universal Image Loader's.
 */
public final class e_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** Keeps loaded images in memory. */
	public e_2 a(boolean cacheInMemory) {
		builder.cacheInMemory(cacheInMemory);
		return this;
	}

	/** Keeps loaded images on disk. */
	public e_2 b(boolean cacheOnDisk) {
		builder.cacheOnDisk(cacheOnDisk);
		return this;
	}

	/** Turns images by their EXIF orientation. */
	public e_2 c(boolean considerExif) {
		builder.considerExifParams(considerExif);
		return this;
	}

	/** The image shown while loading. */
	public e_2 b(int drawableRes) {
		builder.showImageOnLoading(drawableRes);
		return this;
	}

	/** The image shown for an empty URL. */
	public e_2 c(int drawableRes) {
		builder.showImageForEmptyUri(drawableRes);
		return this;
	}

	/** The image shown when loading fails. */
	public e_2 a(int drawableRes) {
		builder.showImageOnFail(drawableRes);
		return this;
	}

	/** Clears the view before it loads. */
	public e_2 a() {
		builder.resetViewBeforeLoading(true);
		return this;
	}

	public e_2 a(com.c.a.b.a.e scaleType) {
		builder.imageScaleType(scaleType.type);
		return this;
	}

	public e_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public d_2 b() {
		return new d_2(builder.build());
	}
}
