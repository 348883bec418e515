/*
 * Keeps its own copy of the disk list and draws one text row per disk from the item's d field.
 * When browsing is on, each row gets a trailing arrow mark, and a row is selected when the chosen
 * path starts with that d value. Neither setter redraws the list, so notifyDataSetChanged or
 * setItems must follow for a change to show.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.SourceModel;
import renterix.me.ujhamh.phone.R;

/**
 * The server's disks on the backup folder screen, the chosen one selected; with browsing on, a
 * disk shows it opens.
 */
public class DiskFileAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	private final List<SourceModel.FileItem> items = new ArrayList<SourceModel.FileItem>();
	private boolean browseEnabled;
	private String selectedPath;

	public DiskFileAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setItems(List<SourceModel.FileItem> disks) {
		items.clear();
		// The items are copied into the adapter's own list; getItems returns that list itself, so
		// edits made through it skip notifyDataSetChanged.
		items.addAll(disks);
		notifyDataSetChanged();
	}

	public List<SourceModel.FileItem> getItems() {
		return items;
	}

	public boolean isBrowseEnabled() {
		return browseEnabled;
	}

	public void setBrowseEnabled(boolean browseEnabled) {
		this.browseEnabled = browseEnabled;
	}

	public void setSelectedPath(String selectedPath) {
		this.selectedPath = selectedPath;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SourceModel.FileItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.disk_item, parent, false);
		String path = items.get(position).d;
		TextView text = (TextView) view.findViewById(R.id.tv_disk);
		text.setText(browseEnabled ? path + "  >" : path);
		// This is a plain prefix match: a chosen path of "/a/b" selects the row whose d is "/a",
		// and a null selection selects no row.
		text.setSelected(selectedPath != null && selectedPath.startsWith(path));
		return view;
	}
}
