/*
 * Animates an overstretched poster back to its height, one step every 16 ms until nothing is left.
 * With posterHeight 200 and a height of 240, the stretch goes 40, 30, 22, 16, 12, 9, 6, 4, and
 * then 0, because 4 is not above 4. The connect layout moves with the poster.
 */
package renterix.me.vms.backup;

import android.os.Handler;
import android.os.Message;

/**
 * Shrinks a stretched poster back to its height, a quarter of the stretch a frame.
 */
final class HeaderScrollHandler extends Handler {
	private final MovieDetailBase page;

	HeaderScrollHandler(MovieDetailBase page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		int stretch = page.posterLayoutParams.height - page.posterHeight;
		// Integer maths rounds down, and stretches of 4 pixels or less snap to zero, which ends
		// the loop.
		stretch = stretch > 4 ? stretch * 3 / 4 : 0;
		page.posterLayoutParams.height = page.posterHeight + stretch;
		page.posterView.setLayoutParams(page.posterLayoutParams);
		// Offsets the layout from connectY by the same stretch, so it stays under the poster.
		page.connectLayout.setTranslationY(page.connectY + stretch);
		if (stretch > 0) {
			sendEmptyMessageDelayed(0, 16);
		}
	}
}
