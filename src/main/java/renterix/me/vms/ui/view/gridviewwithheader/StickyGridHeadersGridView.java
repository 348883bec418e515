/*
 * A plain GridView carrying a public headersSticky flag that is true by default.
 */
package renterix.me.vms.ui.view.gridviewwithheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The search results' grid.
 */
public class StickyGridHeadersGridView extends GridView {
	/** Whether headers stay at the top while the grid scrolls. */
	public boolean headersSticky = true;

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
