/*
 * Callback that passes the loaded genre list to BaseFilterController.showTags with 0 as both its
 * first and last argument.
 */
package renterix.me.vms.backup;

import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The loaded genres of the filter menu, shown as its tags.
 */
final class AddGenreToSidebarResponse extends DetailCallback<List<String>> {
	private final BaseFilterController owner;

	AddGenreToSidebarResponse(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Genres use 0 in both positions; years use 1 and countries 2.
		owner.showTags(0, result, 0);
	}
}
