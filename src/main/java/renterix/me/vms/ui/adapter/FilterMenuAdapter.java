/*
 * Sorts picture filter values into lists indexed by group number and shows them flattened in group
 * order under sticky headers. Each header shows its group's name and current label, with an up or
 * down arrow taken from the list view's collapsed state once a list view is set. Selection is held
 * in each item's selected flag, which clearFilters rewrites for every group.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.model.PictureFilterGroup;
import renterix.me.vms.model.PictureFilterItem;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The picture menu's list: each group's values under the group's header, the chosen ones
 * selected.
 */
public class FilterMenuAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final FragmentActivity activity;
	private final List<List<PictureFilterItem>> slots = new ArrayList<List<PictureFilterItem>>();
	private List<PictureFilterGroup> groups = new ArrayList<PictureFilterGroup>();
	private ExpandableStickyListHeadersListView listView;

	public FilterMenuAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	/** Puts the item in the group, after what the group holds. */
	public void addItem(PictureFilterItem item, int group) {
		while (slots.size() <= group) {
			slots.add(new ArrayList<PictureFilterItem>());
		}
		slots.get(group).add(item);
		notifyDataSetChanged();
	}

	/** The items are those added to the groups. */
	public void setData(List<PictureFilterItem> items, List<PictureFilterGroup> groups) {
		setGroups(groups);
	}

	/** Empties the groups, for the items to be added again. */
	public void resetData(List<PictureFilterItem> items, List<PictureFilterGroup> groups) {
		slots.clear();
		setGroups(groups);
	}

	/** The list whose groups expand and collapse; the headers show which. */
	public void setListView(ExpandableStickyListHeadersListView listView) {
		// Kept only so header drawing can ask which groups are collapsed.
		this.listView = listView;
	}

	public void setGroups(List<PictureFilterGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	/** The group's items, or null before any. */
	public List<PictureFilterItem> getItems(int group) {
		// Returns the stored list itself, so edits to it change what shows after the next redraw.
		return group < slots.size() ? slots.get(group) : null;
	}

	/** Replaces the group's items. */
	public void setItems(List<PictureFilterItem> items, int group) {
		while (slots.size() <= group) {
			slots.add(new ArrayList<PictureFilterItem>());
		}
		// Stores a copy, so later edits to the caller's list do not reach the adapter, unlike the
		// list that getItems hands out.
		slots.set(group, new ArrayList<PictureFilterItem>(items));
		notifyDataSetChanged();
	}

	/** Every group's items, in group order. */
	public List<PictureFilterItem> getAllItems() {
		List<PictureFilterItem> items = new ArrayList<PictureFilterItem>();
		for (List<PictureFilterItem> slot : slots) {
			items.addAll(slot);
		}
		return items;
	}

	/** Back to no filter: each group shows and chooses only its "all" value. */
	public void clearFilters() {
		// Items are matched to this string by name, so a group's "all" value stays selected only
		// if its name is exactly this resource's text.
		String all = activity.getString(R.string.all_shoot);
		for (PictureFilterGroup group : groups) {
			group.label = all;
			group.value = all;
		}
		for (PictureFilterItem item : getAllItems()) {
			// Every other value is unselected; the marked flag is left as it is.
			item.selected = all.equals(item.name);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count and each item lookup build a fresh flattened list, so every call costs time in
		// proportion to the total number of items.
		return getAllItems().size();
	}

	@Override
	public PictureFilterItem getItem(int position) {
		return getAllItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The group the position is in. */
	@Override
	public long getHeaderId(int position) {
		int group = 0;
		// With 2 items in group 0 and 3 in group 1, position 4 passes group 0 and lands in group
		// 1.
		while (position >= slots.get(group).size()) {
			position -= slots.get(group).size();
			group++;
		}
		return group;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.filter_group_header, parent,
				false);
		int group = (int) getHeaderId(position);
		// The group list needs an entry for every group that holds items, or this lookup throws;
		// the arrow points down when the group is collapsed, and up when it is expanded or no list
		// view was set.
		PictureFilterGroup filterGroup = groups.get(group);
		((TextView) view.findViewById(R.id.tvGroup)).setText(filterGroup.name + ": "
				+ filterGroup.label);
		((ImageView) view.findViewById(R.id.iv_group_arrow)).setImageResource(
				listView != null && listView.isHeaderCollapsed(group) ? R.drawable.menu_group_down
						: R.drawable.menu_group_up);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.filter_item, parent, false);
		TextView text = (TextView) view.findViewById(R.id.tvItem);
		text.setText(getItem(position).name);
		text.setSelected(getItem(position).selected);
		return view;
	}
}
