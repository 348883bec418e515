/*
 * Passes every tap to BaseFilterController.onTagClicked with the fixed first argument 1, which
 * marks the years list. The tag view itself is not passed on.
 */
package renterix.me.vms.backup;

import renterix.me.vms.ui.tagview.TagData;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;

/**
 * A tap on a tag of the filter menu's years chooses it.
 */
final class YearTagClickListener implements TagListView.OnTagClickListener {
	private final BaseFilterController owner;

	YearTagClickListener(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public void onTagClick(TagView tagView, TagData tag) {
		owner.onTagClicked(1, tag);
	}
}
