/*
 * A full-height grid that offers pull-to-refresh style methods, but the mode and listener are
 * ignored.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The grid of a pull-to-refresh grid page. On the home page it sits inside the page's
 * pull-to-refresh scroll view and shows all its rows, so the scroll view takes the pulls: the
 * grid itself has no pull to act on.
 */
public class PullToRefreshHeadGridView extends NoScrollGrideView {

	public PullToRefreshHeadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing; the mode has no effect on this grid.
	 */
	public void setMode(PullToRefreshBase.Mode mode) {
	}

	/**
	 * The listener is not stored, so it is never called.
	 */
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<HeaderGridView> listener) {
	}

	/** The grid itself. */
	public HeaderGridView getRefreshableView() {
		// Calls on the refreshable view therefore act on this grid directly.
		return this;
	}
}
