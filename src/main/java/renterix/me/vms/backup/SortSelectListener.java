/*
 * Saves the sort chosen in the file browser's dialog and applies it to the list shown.
 */
package renterix.me.vms.backup;

import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.dialog.FileSortDialog;

/**
 * Keeps the file browser's chosen sort for the next folders and re-sorts the list shown.
 */
final class SortSelectListener implements FileSortDialog.OnSortListener {
	private final HomeServerListController controller;

	SortSelectListener(HomeServerListController controller) {
		this.controller = controller;
	}

	@Override
	public void onSort(int sortBy, int order) {
		// Saved under "file.sort" and "file.order" before sorting, so the choice is stored even if
		// the sort fails.
		PreferenceStore.putInt("file.sort", sortBy);
		PreferenceStore.putInt("file.order", order);
		controller.sortList(sortBy, order);
	}
}
