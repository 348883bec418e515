/*
 * Handles taps in the add-media list. A header tap asks the controller to refresh the current
 * folder. A folder tap first pushes the list's saved scroll place, kept up to date by
 * BrowserScrollListener, onto the front of the two stacks, then browses into the folder. Taps on
 * files do nothing.
 */
package renterix.me.vms.backup;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A tap in the add-media list. The header goes up a level; a folder is entered after the list's
 * place is saved at the front of the stacks for the way back. Files are only shown.
 */
final class BrowserItemClickListener implements AdapterView.OnItemClickListener {
	private final LocalBrowserController controller;

	BrowserItemClickListener(LocalBrowserController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header row holds no File, so it must be handled before the cast below.
		if (view == controller.headerView) {
			controller.refreshCurrentDir();
			return;
		}
		File file = (File) parent.getItemAtPosition(position);
		if (file.isDirectory()) {
			// The place is pushed before browsing, while restoreCount and restoreTop still
			// describe this folder's list.
			controller.positionStack.addFirst(controller.restoreCount);
			controller.offsetStack.addFirst(controller.restoreTop);
			controller.browseDirectory(file);
		}
	}
}
