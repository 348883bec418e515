/*
 * Keeps a filtered copy of the files it is given. The category id fixed at construction decides,
 * through StringUtils.isCategoryFile on the file name, which plain files are kept in folder mode.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.util.StringUtils;

/**
 * The add-media list: folders, and the files of one media category.
 */
public class LocalFileAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	private final int categoryId;
	private final List<File> files = new ArrayList<File>();
	private boolean inFolder;

	public LocalFileAdapter(FragmentActivity activity, int categoryId) {
		this.activity = activity;
		this.categoryId = categoryId;
	}

	/**
	 * @param inFolder true when the files are one folder's content: they show by name, folders
	 *            with a trailing "/", and files outside the category are left out. false for a
	 *            list of folders from anywhere, which show by full path.
	 */
	public void setData(List<File> data, boolean inFolder) {
		this.inFolder = inFolder;
		files.clear();
		for (File file : data) {
			// The checks short-circuit: outside folder mode nothing is tested, and a directory
			// passes before its name is checked.
			if (!inFolder || file.isDirectory()
					|| StringUtils.isCategoryFile(file.getName(), categoryId)) {
				files.add(file);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public File getItem(int position) {
		return files.get(position);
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
		File file = files.get(position);
		// isDirectory is asked again on every draw, so a directory removed since setData shows
		// without its slash.
		if (!inFolder) {
			view.setText(file.getAbsolutePath());
		} else {
			view.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
		}
		return row;
	}
}
