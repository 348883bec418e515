/*
 * Keeps values in numbered slots, where each slot is one header section of a sticky-header list,
 * and flattens the slots in slot order to map positions. addItem fills a slot without redrawing,
 * so a later setItems or setData call must follow before new values show. Headers take their
 * titles from the group list by slot number. A row is selected when its name equals the chosen
 * name stored for its group number.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.model.FilterGroup;
import renterix.me.vms.model.FilterItem;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The filter menu's list: each group's values in the group's slot, under the group's header, the
 * chosen one selected.
 */
public class FilterAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final FragmentActivity activity;
	/**
	 * The slot index is the header id, and an empty slot contributes zero rows.
	 */
	private final List<List<FilterItem>> slots = new ArrayList<List<FilterItem>>();
	private HashMap<Integer, String> selected = new HashMap<Integer, String>();
	private List<FilterGroup> groups = new ArrayList<FilterGroup>();

	public FilterAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	private List<FilterItem> getSlot(int slot) {
		// Asking for slot 3 when only slot 0 exists adds slots 1, 2 and 3 empty, so filling a
		// later slot never shifts earlier ones.
		while (slots.size() <= slot) {
			slots.add(new ArrayList<FilterItem>());
		}
		return slots.get(slot);
	}

	/** Puts the item in the slot, after what the slot holds. */
	public void addItem(FilterItem item, int slot) {
		getSlot(slot).add(item);
	}

	/** Replaces what the slot holds. */
	public void setItems(List<FilterItem> items, int slot) {
		getSlot(slot).clear();
		getSlot(slot).addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The items are those added to the slots; the groups name the slots' headers. selected: the
	 * chosen value's name by group; the adapter shows it as it changes.
	 */
	public void setData(List<FilterItem> items, List<FilterGroup> groups,
			HashMap<Integer, String> selected) {
		this.groups = groups;
		this.selected = selected;
		notifyDataSetChanged();
	}

	/** The list collapses and expands its groups itself. */
	public void setListView(ExpandableStickyListHeadersListView listView) {
	}

	@Override
	public int getCount() {
		int count = 0;
		for (List<FilterItem> slot : slots) {
			count += slot.size();
		}
		return count;
	}

	@Override
	public FilterItem getItem(int position) {
		// Walks the slots, subtracting each size in turn: with slots of 2 and 3 items, position 3
		// passes the first slot and returns the second slot's item at index 1.
		for (List<FilterItem> slot : slots) {
			if (position < slot.size()) {
				return slot.get(position);
			}
			position -= slot.size();
		}
		// Reached when the position is at or past the total count.
		throw new IndexOutOfBoundsException();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The slot the position is in. */
	@Override
	public long getHeaderId(int position) {
		int slot = 0;
		// Follows the same walk as getItem but returns the slot index; with slot sizes [2, 0, 3],
		// position 2 passes the empty slot and lands in slot 2, so an empty slot never gets a
		// header.
		while (position >= slots.get(slot).size()) {
			position -= slots.get(slot).size();
			slot++;
		}
		return slot;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.filter_group_header, parent,
				false);
		// A slot with no matching entry in the group list gets an empty title.
		int slot = (int) getHeaderId(position);
		((TextView) view.findViewById(R.id.tvGroup)).setText(slot < groups.size()
				? groups.get(slot).getTitle() : "");
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.filter_item, parent, false);
		FilterItem item = getItem(position);
		TextView text = (TextView) view.findViewById(R.id.tvItem);
		text.setText(item.getName());
		// Names are compared within the item's own group, so equal names in different groups are
		// selected independently; a group with no entry in the map selects nothing.
		text.setSelected(item.getName().equals(selected.get(item.getGroup())));
		return view;
	}
}
