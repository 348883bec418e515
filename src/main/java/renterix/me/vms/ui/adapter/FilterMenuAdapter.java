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
import renterix.me.vms.model.FilterGroup2;
import renterix.me.vms.model.FilterItem2;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The picture menu's list: each group's values under the group's header, the chosen ones
 * selected.
 */
public class FilterMenuAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final FragmentActivity activity;
	private final List<List<FilterItem2>> slots = new ArrayList<List<FilterItem2>>();
	private List<FilterGroup2> groups = new ArrayList<FilterGroup2>();
	private ExpandableStickyListHeadersListView listView;

	public FilterMenuAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	/** Puts the item in the group, after what the group holds. */
	public void addItem(FilterItem2 item, int group) {
		while (slots.size() <= group) {
			slots.add(new ArrayList<FilterItem2>());
		}
		slots.get(group).add(item);
		notifyDataSetChanged();
	}

	/** The items are those added to the groups. */
	public void setData(List<FilterItem2> items, List<FilterGroup2> groups) {
		setGroups(groups);
	}

	/** Empties the groups, for the items to be added again. */
	public void resetData(List<FilterItem2> items, List<FilterGroup2> groups) {
		slots.clear();
		setGroups(groups);
	}

	/** The list whose groups expand and collapse; the headers show which. */
	public void setListView(ExpandableStickyListHeadersListView listView) {
		this.listView = listView;
	}

	public void setGroups(List<FilterGroup2> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	/** The group's items, or null before any. */
	public List<FilterItem2> getItems(int group) {
		return group < slots.size() ? slots.get(group) : null;
	}

	/** Replaces the group's items. */
	public void setItems(List<FilterItem2> items, int group) {
		while (slots.size() <= group) {
			slots.add(new ArrayList<FilterItem2>());
		}
		slots.set(group, new ArrayList<FilterItem2>(items));
		notifyDataSetChanged();
	}

	/** Every group's items, in group order. */
	public List<FilterItem2> getAllItems() {
		List<FilterItem2> items = new ArrayList<FilterItem2>();
		for (List<FilterItem2> slot : slots) {
			items.addAll(slot);
		}
		return items;
	}

	/** Back to no filter: each group shows and chooses only its "all" value. */
	public void clearFilters() {
		String all = activity.getString(R.string.all_shoot);
		for (FilterGroup2 group : groups) {
			group.label = all;
			group.value = all;
		}
		for (FilterItem2 item : getAllItems()) {
			item.selected = all.equals(item.name);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getAllItems().size();
	}

	@Override
	public FilterItem2 getItem(int position) {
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
		FilterGroup2 filterGroup = groups.get(group);
		((TextView) view.findViewById(R.id.tvGroup)).setText(filterGroup.name + ": "
				+ filterGroup.label);
		((ImageView) view.findViewById(R.id.iv_group_arrow)).setImageResource(
				listView != null && listView.c(group) ? R.drawable.menu_group_up
						: R.drawable.menu_group_down);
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
