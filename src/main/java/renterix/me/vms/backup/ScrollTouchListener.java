/*
 * Stretches the detail page's poster while the user pulls down with the scroll view at its top,
 * moving the connect layout along with it. Any other touch action passes to the handler, which
 * shrinks the poster back.
 */
package renterix.me.vms.backup;

import android.view.MotionEvent;
import android.view.View;

/**
 * A pull down on the page at its top stretches the poster, up to half its height again; letting
 * go lets HeaderScrollHandler shrink it back. scrollOffset holds where the pull started.
 */
final class ScrollTouchListener implements View.OnTouchListener {
	private final MovieDetailBase page;

	ScrollTouchListener(MovieDetailBase page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Before the page is initialized, touches pass straight through and the poster is never
		// resized.
		if (!page.initialized) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pull is measured from where the finger first went down.
			page.scrollOffset = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (page.scrollView.getScrollY() == 0 && event.getY() > page.scrollOffset) {
				// The pull is capped at 1. With posterHeight 400, a 200 px drag gives pull 0.5 and
				// interpolation 0.75, so stretch is 150 and the poster becomes 550 high.
				float pull = Math.min(1f, (event.getY() - page.scrollOffset) / page.posterHeight);
				int stretch = (int) (page.posterHeight / 2
						* MovieDetailBase.scrollInterpolator.getInterpolation(pull));
				page.posterLayoutParams.height = page.posterHeight + stretch;
				page.posterView.setLayoutParams(page.posterLayoutParams);
				// The connect layout is moved down by the same stretch from connectY.
				page.connectLayout.setTranslationY(page.connectY + stretch);
			}
			break;
		default:
			// Every action other than down and move, such as up or cancel, sends message 0 to
			// start the shrink.
			page.scrollHandler.sendEmptyMessage(0);
			break;
		}
		// Returning false leaves the event to the scroll view, so normal scrolling still works.
		return false;
	}
}
