/*
 * Fills the picture backup list. A null result becomes an empty list, so updateListVisibility()
 * then shows the empty tip.
 */
package renterix.me.vms.backup;

import java.util.Collections;
import java.util.List;

import renterix.me.core.model.PictureItem;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Shows the phone's pictures on the picture backup screen, or its empty tip.
 */
final class PictureListCallback extends DetailCallback<List<PictureItem>> {
	private final PictureBackupPresenter page;

	PictureListCallback(PictureBackupPresenter page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.pictureAdapter.setItems(result != null ? result
				: Collections.<PictureItem>emptyList());
		page.updateListVisibility();
	}
}
