/*
 * Ease-out curve for the poster stretch: input 0 gives 0, 0.5 gives 0.75 and 1 gives 1, so the
 * first part of a pull counts most.
 */
package renterix.me.vms.backup;

import android.view.animation.Interpolator;

/**
 * Slows the poster's stretch down as the pull grows.
 */
final class ScrollInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return 1 - (1 - input) * (1 - input);
	}
}
