package renterix.me.vms.backup;

import android.view.View;

/**
 * "More" beside the cast shows every actor.
 */
final class CastMoreClickListener implements View.OnClickListener {
	private final MovieDetailController controller;

	CastMoreClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		// The full casts list goes to the adapter, and the button is then hidden so it can't be
		// pressed again.
		controller.castAdapter.setData(controller.casts, true);
		view.setVisibility(View.GONE);
	}
}
