/*
 * Shows the sorts as a plain item list. A tap is turned into the two numbers of OnSortListener and
 * passed on, and the dialog then closes as item lists do.
 */
package renterix.me.vms.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import renterix.me.ujhamh.phone.R;

/**
 * The file browser's sorts: by name or type, ascending or descending.
 */
public class FileSortDialog implements DialogInterface.OnClickListener {

	/** Gets the chosen sort: sortBy 0 name, 1 type; order 0 ascending, 1 descending. */
	public interface OnSortListener {
		void onSort(int sortBy, int order);
	}

	private final FragmentActivity activity;
	private OnSortListener listener;

	public FileSortDialog(FragmentActivity activity) {
		this.activity = activity;
	}

	/** Shows the sorts over the screen the anchor is on. */
	public void show(View anchor) {
		new AlertDialog.Builder(activity).setTitle(R.string.menu_sort)
				.setItems(R.array.file_sort, this).show();
	}

	public void setOnSortListener(OnSortListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a listener, a tap only closes the dialog.
		if (listener != null) {
			// Items are read in pairs: which/2 gives the sort and which%2 gives the order. For
			// example, item 3 gives sortBy 1 and order 1, that is type descending. This relies on
			// file_sort being listed as name ascending, name descending, type ascending, type
			// descending.
			listener.onSort(which / 2, which % 2);
		}
	}
}
