/*
 * Callback that passes the loaded country list to BaseFilterController.showTags with 2 as both its
 * first and last argument.
 */
package renterix.me.vms.backup;

import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The loaded countries of the filter menu, shown as its tags.
 */
final class AddCountreyToSidebarResponse extends DetailCallback<List<String>> {
	private final BaseFilterController owner;

	AddCountreyToSidebarResponse(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Countries use 2 in both positions; genres use 0 and years 1.
		owner.showTags(2, result, 2);
	}
}
