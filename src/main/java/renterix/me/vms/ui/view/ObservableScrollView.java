/*
 * A ScrollView that passes its new vertical offset to one callbacks object each time it scrolls.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its callbacks where it has scrolled to.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewCallbacks callbacks;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		// Only the new top offset is passed on; horizontal and old values are dropped. With no
		// callbacks set, nothing is reported.
		if (callbacks != null) {
			callbacks.onScrollChanged(top);
		}
	}
}
