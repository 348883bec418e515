package android.support.a.a;

/**
 * Stand-in for the renamed palette library's swatch: one colour of an image.
 */
public final class g {
	private final int rgb;

	g(int rgb) {
		this.rgb = rgb;
	}

	/** The swatch's colour. */
	public int a() {
		return rgb;
	}
}
