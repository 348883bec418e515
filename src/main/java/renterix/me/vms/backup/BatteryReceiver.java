package renterix.me.vms.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);
		int plugged = intent.getIntExtra("plugged", -1);
		indicator.setPercent(level < 0 || scale <= 0 ? -1 : 100 * level / scale);
		indicator.updateDisplay(plugged == 1 || plugged == 2 ? BatteryIndicator.MODE_CHARGING
				: BatteryIndicator.MODE_BATTERY);
	}
}
