/*
 * Hides the touch pad's tip and stores 1 under gesture_tip in Preferences.
 */
package renterix.me.vms.backup;

import android.view.View;
import android.widget.ImageView;

import renterix.me.vms.core.Preferences;

/**
 * A tap on the touch pad's tip hides it, for good.
 */
final class GestureTipClickListener implements View.OnClickListener {
	private final ImageView tip;

	GestureTipClickListener(PlayToPresenter controller, ImageView tip) {
		this.tip = tip;
	}

	@Override
	public void onClick(View view) {
		tip.setVisibility(View.GONE);
		Preferences.putInt("gesture_tip", 1);
	}
}
