/*
 * Click handler on the plot text that toggles it between trimmed and expanded and refreshes the
 * arrow icon and divider colour for the page's current theme.
 */
package renterix.me.vms.backup;

import android.view.View;

import renterix.me.ujhamh.phone.R;

final class TrimToggleListener implements View.OnClickListener {

	final MovieDetailBase page;

	TrimToggleListener(MovieDetailBase controller) {
		page = controller;
	}

	@Override
	public final void onClick(View v) {
		// Toggling comes first so the arrow reflects the new expanded state.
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
