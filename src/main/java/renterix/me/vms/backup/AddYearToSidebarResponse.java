/*
 * Callback that passes the loaded year list to BaseFilterController.showTags with 1 as both its
 * first and last argument.
 */
package renterix.me.vms.backup;

import java.util.List;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The loaded years of the filter menu, shown as its tags.
 */
final class AddYearToSidebarResponse extends DetailCallback<List<String>> {
	private final BaseFilterController owner;

	AddYearToSidebarResponse(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Years use 1 in both positions; genres use 0 and countries 2.
		owner.showTags(1, result, 1);
	}
}
