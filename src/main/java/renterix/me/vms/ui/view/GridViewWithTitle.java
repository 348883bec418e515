/*
 * Builds in code a header row (the title, plus a "more" button that starts hidden), a one-pixel
 * line and a grid that shows all its rows. The title text is the view's tag as a string.
 * setMoreStatus shows the button only when the item count is larger than the number of columns.
 * The remaining methods pass adapters, listeners and column counts to the grid or the button.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * A titled grid, of four columns unless set otherwise, under a line, with a "more" button beside
 * the title. The title is the view's tag.
 */
public class GridViewWithTitle extends LinearLayout {
	public final TextView titleView;
	public final TextView moreView;
	public final View lineView;
	private final GridView grid;

	public GridViewWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(context);
		titleView = new TextView(context);
		// The tag comes from the layout's android:tag, read by View's constructor; with no tag the
		// title reads "null".
		titleView.setText(String.valueOf(getTag()));
		// Width 0 with weight 1 gives the title all the space the more button leaves.
		header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		moreView = new TextView(context);
		moreView.setText(R.string.more);
		// Hidden until setMoreStatus decides.
		moreView.setVisibility(GONE);
		header.addView(moreView);
		addView(header);
		lineView = new View(context);
		addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		// A grid that is not cut off by height, so this view grows to fit all the items.
		grid = new NoScrollGrideView(context, null);
		grid.setNumColumns(4);
		addView(grid);
	}

	public void setNumColumns(int columns) {
		grid.setNumColumns(columns);
	}

	public int getColumnCount() {
		return grid.getNumColumns();
	}

	/** Shows the "more" button when there are more items than one row holds. */
	public void setMoreStatus(int count) {
		// With four columns, a count of 5 shows the button and a count of 4 hides it.
		moreView.setVisibility(count > getColumnCount() ? VISIBLE : GONE);
	}

	public void setMoreButtonEnabled(boolean enabled) {
		moreView.setEnabled(enabled);
	}

	public void setAdapter(ListAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setButtonClickListener(View.OnClickListener listener) {
		moreView.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}
}
