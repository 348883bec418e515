package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library: a view that wraps a refreshable view, which gets the
 * children declared inside it. Pulled down from its top by more than a fifth of its height, it
 * shows "Refreshing…" and calls the refresh listener until onRefreshComplete() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {

		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean enabled;
	private boolean refreshing;
	private float downY;

	protected PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("Refreshing…");
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(GONE);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, where a pull starts. */
	protected abstract boolean isReadyForPull();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	/**
	 * Any non-null mode turns pulls on in this stub; the library's Mode also has values such as
	 * DISABLED that turn pulls off, and this stub does not define them.
	 */
	public final void setMode(Mode mode) {
		enabled = mode != null;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/** The refreshable view. */
	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Ends the refresh. */
	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && enabled && !refreshing
				&& isReadyForPull() && event.getY() - downY
						> ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& event.getY() - downY > getHeight() / 5) {
			refreshing = true;
			header.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onRefresh(this);
			}
		}
		return true;
	}
}
