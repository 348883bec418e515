package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in for the renamed image loader: Universal Image Loader's, under the name the app uses.
 * Without options, an image loads with the loader's defaults.
 */
public final class f_2 extends ImageLoader {
	private static final f_2 INSTANCE = new f_2();

	private f_2() {
	}

	public static f_2 a() {
		return INSTANCE;
	}

	public void a(String url, ImageView view, d_2 options) {
		displayImage(url, view, options == null ? null : options.options);
	}

	public void a(String url, ImageView view, d_2 options, ImageLoadingListener listener) {
		displayImage(url, view, options == null ? null : options.options, listener);
	}
}
