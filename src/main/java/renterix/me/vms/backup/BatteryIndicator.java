/*
 * Shows the battery level in an activity's percent label, battery outline and fill icon, all
 * looked up once by id in the constructor. A caller builds it, then calls register, which reads
 * the sticky battery status returned by registerReceiver, works out the percent and charging
 * state, and draws once through updateDisplay. The percent field holds the shared state that
 * updateDisplay renders; setPercent changes it without redrawing. unregister must be paired with
 * register on the same activity.
 */
package renterix.me.vms.backup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * 显示电池
 * 
 */
public final class BatteryIndicator {
	public static int MODE_CHARGING = 0; // 充电模式
	public static int MODE_BATTERY = 1; // 电池模式
	private TextView percentView;
	private ImageView batteryIcon;
	private RelativeLayout batteryLayout;
	/**
	 * Created with this instance, so the receiver can reach the indicator; register and unregister
	 * both use this same object.
	 */
	private BroadcastReceiver receiver = new BatteryReceiver(this);
	private IntentFilter filter;
	/**
	 * Whole-number percent shown by updateDisplay; register stores -1 when the status lacks a
	 * usable level or scale.
	 */
	public int percent;

	/**
	 * Any of the three views may be null if the layout lacks that id; updateDisplay tolerates this
	 * but hideViews does not.
	 */
	public BatteryIndicator(Activity activity) {
		this.percentView = (TextView) activity.findViewById(R.id.battery_percent_id);
		this.batteryLayout = ((RelativeLayout) activity
				.findViewById(R.id.battery_rl_id));
		this.batteryIcon = ((ImageView) activity.findViewById(R.id.battery_iv_id));
	}

	/**
	 * 更新电池显示
	 * 
	 * @param mode
	 *            电池模式
	 * 
	 * */
	public final void updateDisplay(int mode) {
		// The label is updated even when the outline or icon is missing, so a layout with only the
		// text view still shows the number.
		if (this.percentView != null) 
			this.percentView.setText(this.percent + "%");
		if ((this.batteryLayout == null) || (this.batteryIcon == null)) 
			return;
		if (mode == MODE_CHARGING) {
			this.batteryLayout.setBackgroundResource(R.drawable.battery_charge);
			this.batteryIcon.setVisibility(View.GONE);
		} else if (mode == MODE_BATTERY) {
			// Below 10 percent, including the -1 unknown value, the low-battery outline replaces
			// the fill icon.
			if (this.percent < 10) {
				this.batteryLayout.setBackgroundResource(R.drawable.battery_low);
				this.batteryIcon.setVisibility(View.GONE);
			} else {
				this.batteryIcon.setBackgroundResource(R.drawable.battery_content);
				this.batteryLayout.setBackgroundResource(R.drawable.battery_bg);
				this.batteryIcon.setVisibility(View.VISIBLE);
				// Fill width is the outline's layout width times percent times 4/500, in integer
				// math; for a 50 px outline at 80 percent that is 50*80*4/500 = 32 px, so a full
				// battery fills 4/5 of the outline.
				int newWidth = batteryLayout.getLayoutParams().width * percent
						* 4 / 500;
				ViewGroup.LayoutParams params = batteryIcon.getLayoutParams();
				params.width = newWidth;
				batteryIcon.setLayoutParams(params);
			}
		}
	}

	public final void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * Needs all three views to be non-null, unlike updateDisplay.
	 */
	public final void hideViews() {
		this.percentView.setVisibility(View.GONE);
		this.batteryLayout.setVisibility(View.GONE);
		this.batteryIcon.setVisibility(View.GONE);
	}
	
	public final void register(Activity activity) {
		this.filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Battery-changed broadcasts are sticky, so the returned intent already carries the
		// current status and the first draw needs no wait.
		Intent intent = activity.registerReceiver(this.receiver, this.filter);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		int percent;
		// Percent is 100*level/scale in integer math, e.g. level 45 of scale 50 gives 90; a
		// negative level or non-positive scale yields -1.
		if ((level < 0) || (scale <= 0))
			percent = -1;
		else
			percent = 100 * level / scale;
		// 判断是否处于充电模式
		if ((plugged == BatteryManager.BATTERY_PLUGGED_AC) || (plugged == BatteryManager.BATTERY_PLUGGED_USB)) {
			this.percent = percent;
			updateDisplay(MODE_CHARGING);
		} else {
			this.percent = percent;
			updateDisplay(MODE_BATTERY);
		}
	}
	
	/**
	 * Must follow a matching register call on the same activity.
	 */
	public final void unregister(Activity activity) {
		activity.unregisterReceiver(this.receiver);
	}
}
