package android.support.a.a;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the renamed palette library: the colours of an image, from a grid of its pixels.
 * a() is the image's average colour; b(), the fallback, is the same colour darkened.
 */
public final class f {
	private final g average;

	private f(g average) {
		this.average = average;
	}

	public static f a(Bitmap bitmap) {
		long red = 0;
		long green = 0;
		long blue = 0;
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x += Math.max(1, bitmap.getWidth() / 16)) {
			for (int y = 0; y < bitmap.getHeight(); y += Math.max(1, bitmap.getHeight() / 16)) {
				int pixel = bitmap.getPixel(x, y);
				red += Color.red(pixel);
				green += Color.green(pixel);
				blue += Color.blue(pixel);
				count++;
			}
		}
		return new f(count == 0 ? null : new g(Color.rgb((int) (red / count),
				(int) (green / count), (int) (blue / count))));
	}

	public g a() {
		return average;
	}

	public g b() {
		return average == null ? null : new g(Color.rgb(Color.red(average.a()) * 3 / 4,
				Color.green(average.a()) * 3 / 4, Color.blue(average.a()) * 3 / 4));
	}
}
