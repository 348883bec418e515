/*
 * A plain GridView subclass with no behaviour of its own; NoScrollGrideView and
 * PullToRefreshHeadGridView extend it.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the pull-to-refresh grid pages.
 */
public class HeaderGridView extends GridView {

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
