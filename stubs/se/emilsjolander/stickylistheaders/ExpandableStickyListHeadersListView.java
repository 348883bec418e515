package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the sticky-headers library's expandable list: a list that keeps which of its header
 * groups are collapsed (renamed members: c is collapsed, a expands, b collapses).
 */
public class ExpandableStickyListHeadersListView extends ListView {
	private final Set<Long> collapsed = new HashSet<Long>();
	private t headerClickListener;

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderClickListener(t listener) {
		headerClickListener = listener;
	}

	public boolean c(long headerId) {
		return collapsed.contains(headerId);
	}

	public void a(long headerId) {
		collapsed.remove(headerId);
	}

	public void b(long headerId) {
		collapsed.add(headerId);
	}
}
