/*
 * Copies the folder list it is given and draws each folder as a subdirectory row showing its name.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.entity.FolderItem;

/**
 * A server folder's folders on the backup folder screen.
 */
public class FolderAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	private final List<FolderItem> items = new ArrayList<FolderItem>();

	public FolderAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setItems(List<FolderItem> folders) {
		items.clear();
		items.addAll(folders);
		notifyDataSetChanged();
	}

	public List<FolderItem> getItems() {
		// Returns the stored list itself, not a copy; edits made through it show only after
		// notifyDataSetChanged.
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FolderItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row can be reused as it is because its text is always rewritten; the trailing
		// slash added below marks the entry as a folder, as LocalFileAdapter does for folders.
		View view = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.listitem_subdirectory, parent, false);
		((TextView) view.findViewById(R.id.tv_subdirectory)).setText(items.get(position)
				.getName() + "/");
		return view;
	}
}
