/*
 * Runs a search each time the search box's text changes. While text is present it swaps the voice
 * button for the clear button; an empty box resets the views.
 */
package renterix.me.vms.backup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches for the search box's text as it changes; an empty box clears the results and brings
 * the voice button back.
 */
final class SearchTextWatcher implements TextWatcher {
	private final SearchController controller;

	SearchTextWatcher(SearchController controller) {
		this.controller = controller;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		// The text is trimmed, so a box holding only spaces counts as empty.
		String keyword = text.toString().trim();
		if (keyword.isEmpty()) {
			controller.resetSearchViews();
			return;
		}
		controller.voiceSearchButton.setVisibility(View.GONE);
		controller.clearButton.setVisibility(View.VISIBLE);
		controller.showSearching();
		// Every edit that leaves text sends its own search with the trimmed keyword.
		controller.searchKeyword(keyword);
	}
}
