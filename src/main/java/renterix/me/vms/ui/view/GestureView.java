/*
 * Reports taps and swipes to one listener. Touches go to a GestureDetector only while a listener
 * is set. A single tap becomes onTap, and a fling becomes onSwipe along whichever axis it moved
 * further on.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch pad: it tells its listener of taps and of swipes, by their direction.
 */
public class GestureView extends View {

	/** Told of the pad's gestures. */
	public interface GestureListener {
		void onTap();

		/** dx and dy: the swipe's direction, one of them 0 and the other 1 or -1. */
		void onSwipe(int dx, int dy);
	}

	private final GestureDetector detector;
	private GestureListener listener;

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Must return true so that the view keeps receiving the gesture; onTouchEvent
				// returns the detector's result, and false at the first touch would end the
				// stream.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				listener.onTap();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Moving dx 120 and dy -40 gives onSwipe(1, 0). A tie between the axes counts as
				// vertical.
				if (Math.abs(dx) > Math.abs(dy)) {
					listener.onSwipe(dx > 0 ? 1 : -1, 0);
				} else {
					listener.onSwipe(0, dy > 0 ? 1 : -1);
				}
				return true;
			}
		});
	}

	public void setGestureListener(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener the touch is not consumed, so it falls through to other views.
		return listener != null && detector.onTouchEvent(event);
	}
}
