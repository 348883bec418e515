/*
 * Sends a country tag to the owner under group 2, the index that sets this listener apart from the
 * genre one.
 */
package renterix.me.vms.backup;

import renterix.me.vms.ui.tagview.TagData;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;

/**
 * A tap on a tag of the filter menu's countries chooses it.
 */
final class CountryTagClickListener implements TagListView.OnTagClickListener {
	private final BaseFilterController owner;

	CountryTagClickListener(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public void onTagClick(TagView tagView, TagData tag) {
		owner.onTagClicked(2, tag);
	}
}
