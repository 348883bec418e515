package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the sticky-headers library's expandable list. With a StickyListHeadersAdapter, the
 * first item of each section shows the section's header above it; a tap on a header reaches the
 * header-click listener, and a collapsed section hides its items. Positions are the adapter's.
 * Renamed members: c tells whether a section is expanded, b expands it, a collapses it.
 */
public class ExpandableStickyListHeadersListView extends ListView {
	private final Set<Long> expanded = new HashSet<Long>();
	private t headerClickListener;
	private BaseAdapter sections;

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderClickListener(t listener) {
		headerClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sections = adapter instanceof StickyListHeadersAdapter
				? new Sections((StickyListHeadersAdapter) adapter) : null;
		super.setAdapter(sections != null ? sections : adapter);
	}

	public boolean c(long headerId) {
		return expanded.contains(headerId);
	}

	public void a(long headerId) {
		expanded.remove(headerId);
		relayout();
	}

	public void b(long headerId) {
		expanded.add(headerId);
		relayout();
	}

	private void relayout() {
		if (sections != null) {
			sections.notifyDataSetChanged();
		}
	}

	/** The adapter's items, each under its section's header when it is the section's first. */
	private final class Sections extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		Sections(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			final long headerId = adapter.getHeaderId(position);
			if (position == 0 || adapter.getHeaderId(position - 1) != headerId) {
				final View header = adapter.getHeaderView(position, null, row);
				header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (headerClickListener != null) {
							headerClickListener.a(header, headerId);
						}
					}
				});
				row.addView(header);
			}
			View item = adapter.getView(position, null, row);
			item.setVisibility(c(headerId) ? View.VISIBLE : View.GONE);
			row.addView(item);
			return row;
		}
	}
}
