/*
 * Receiver of battery broadcasts: it turns each intent's level, scale and plug state into a
 * percentage and a display mode on the BatteryIndicator it was given.
 */
package renterix.me.vms.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Shows each later battery broadcast on the badge, as BatteryIndicator.register shows the first.
 */
final class BatteryReceiver extends BroadcastReceiver {
	private final BatteryIndicator indicator;

	BatteryReceiver(BatteryIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// Percent is 100 × level / scale in integer arithmetic: level 45 of 100 gives 45, level 1
		// of 3 gives 33. A missing level, or a scale of 0 or less, gives -1, so there is never a
		// division by zero.
		indicator.setPercent(level < 0 || scale <= 0 ? -1 : 100 * level / scale);
		// Only AC or USB power counts as charging; any other plug value, or none, shows battery
		// mode.
		indicator.updateDisplay(plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB ? BatteryIndicator.MODE_CHARGING
				: BatteryIndicator.MODE_BATTERY);
	}
}
