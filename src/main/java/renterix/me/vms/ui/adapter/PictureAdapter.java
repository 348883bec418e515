/*
 * Keeps a copy of the picture list and a map from position to check state, and setItems resets
 * both. getView reads the map to set each row's check box and selected state. setChecked does not
 * redraw the list.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.core.model.PictureItem;
import renterix.me.ujhamh.phone.R;

/**
 * The phone's pictures on the picture backup screen, each with a check box; the checks are kept
 * by position.
 */
public class PictureAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	private final List<PictureItem> items = new ArrayList<PictureItem>();
	private final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

	public PictureAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setItems(List<PictureItem> pictures) {
		items.clear();
		items.addAll(pictures);
		// Checks are keyed by position, so they must be cleared whenever the list changes, or they
		// would land on other pictures.
		checked.clear();
		notifyDataSetChanged();
	}

	public List<PictureItem> getItems() {
		return items;
	}

	public void setChecked(int position, boolean check) {
		// Unchecking stores false instead of removing the key, so the map keeps every position
		// ever touched.
		checked.put(position, check);
	}

	public boolean hasChecked() {
		// True once any position holds true; positions set to false do not count.
		return checked.containsValue(true);
	}

	/** Each position checked or unchecked so far, as checked or not; the map itself. */
	public Map<Integer, Boolean> getCheckedMap() {
		return checked;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PictureItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.picture_backup_item, parent,
					false);
			PictureViewHolder holder = new PictureViewHolder();
			// The inflated root is cast to LinearLayout, so the item layout's root must be a
			// LinearLayout.
			holder.itemLayout = (LinearLayout) view;
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_picture);
			view.setTag(holder);
		}
		PictureViewHolder holder = (PictureViewHolder) view.getTag();
		// A position that was never touched has no entry and shows unchecked.
		boolean check = Boolean.TRUE.equals(checked.get(position));
		holder.checkBox.setChecked(check);
		holder.itemLayout.setSelected(check);
		((TextView) view.findViewById(R.id.tv_picture)).setText(items.get(position).getName());
		return view;
	}
}
