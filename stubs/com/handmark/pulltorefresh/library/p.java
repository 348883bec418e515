package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's renamed refresh listener.
 */
public interface p<V extends View> {

	void onRefresh(PullToRefreshBase<V> refreshView);
}
