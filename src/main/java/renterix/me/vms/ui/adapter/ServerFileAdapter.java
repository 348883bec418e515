/*
 * Lists a server folder's ServerFileInfo entries as text rows and puts "/" after directory names.
 * Entries arrive through setList or are removed with clear. getList hands out the same list
 * instance, so a caller can edit it and pass it back to setList.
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
import renterix.me.vms.backup.HomeServerListController;
import renterix.me.vms.lib.model.ServerFileInfo;

/**
 * The file browser's list: a server folder's entries by name, folders with a trailing "/".
 */
public class ServerFileAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	private final List<ServerFileInfo> list = new ArrayList<ServerFileInfo>();

	public ServerFileAdapter(FragmentActivity activity, HomeServerListController controller) {
		this.activity = activity;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/** The entries shown; the list itself, not a copy. */
	public List<ServerFileInfo> getList() {
		return list;
	}

	/** Shows the entries; the list may be getList()'s own. */
	public void setList(List<ServerFileInfo> files, boolean notify) {
		// When the adapter's own list is passed back, clearing it first would empty it before
		// addAll; skipping the copy keeps the entries and only notifies.
		if (files != list) {
			list.clear();
			list.addAll(files);
		}
		// With notify false the view isn't told, so the rows shown stay as they were until a later
		// notify.
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ServerFileInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.listitem_subdirectory, parent, false);
		TextView view = (TextView) row.findViewById(R.id.tv_subdirectory);
		ServerFileInfo file = list.get(position);
		// The entry whose name equals the cdup string is a directory but gets no slash; for
		// example folder "Films" shows "Films/", while a file "a.mp4" shows as is.
		boolean folder = file.isDirectory()
				&& !file.getName().equals(activity.getString(R.string.cdup));
		view.setText(folder ? file.getName() + "/" : file.getName());
		return row;
	}
}
