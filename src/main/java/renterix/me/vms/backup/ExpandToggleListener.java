/*
 * Click handler that toggles the page's plot text between trimmed and expanded, then sets the
 * expand arrow and divider colour to match the page's current dark or light theme.
 */
package renterix.me.vms.backup;

import android.view.View;

import renterix.me.ujhamh.phone.R;

final class ExpandToggleListener implements View.OnClickListener {

	final MovieDetailBase page;

	ExpandToggleListener(MovieDetailBase controller) {
		page = controller;
	}

	@Override
	public final void onClick(View v) {
		// Toggle first, so isExpanded below reads the new state and the arrow points the right
		// way.
		page.plotText.setTrim();
		if (page.darkTheme) {
			page.expandButton.setImageResource(page.plotText.isExpanded() ? R.drawable.ic_up
					: R.drawable.ic_upward);
			page.expansionLine.setBackgroundResource(R.color.black_85);
		}else {
			page.expandButton.setImageResource(page.plotText.isExpanded() ? R.drawable.ic_up_write
					: R.drawable.ic_upward_write);
			page.expansionLine.setBackgroundResource(R.color.white_85);
		}
	}

}
