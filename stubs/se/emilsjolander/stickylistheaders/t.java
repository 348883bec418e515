package se.emilsjolander.stickylistheaders;

import android.view.View;

/**
 * Stand-in for the sticky-headers library's renamed header-click listener.
 */
public interface t {

	void a(View header, long headerId);
}
