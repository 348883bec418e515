/*
 * Keeps the activity and, after enable, the tint view, so enable must run before
 * setStatusBarColor, whose tint view is null until then. Config looks up the platform's
 * status_bar_height dimension through the activity's resources.
 */
package renterix.me.vms.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar on Android 4.4, where the window cannot: a view of the bar's height is
 * laid over the top of the decor view, under the translucent bar. The window must already have
 * FLAG_TRANSLUCENT_STATUS.
 */
public class SystemBarHelper {
	private final Activity activity;
	private View tintView;

	public SystemBarHelper(Activity activity) {
		this.activity = activity;
	}

	/** The system bars' sizes. */
	public final class Config {

		public int getStatusBarHeight() {
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen",
					"android");
			// A lookup miss gives id 0, which makes the tint view 0 px tall and so invisible.
			return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		}
	}

	public Config getConfig() {
		return new Config();
	}

	public void enable() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getConfig().getStatusBarHeight(),
				Gravity.TOP);
		// Each enable adds a new view to the decor view and replaces the reference to the old one,
		// so call it once.
		tintView = new View(activity);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
	}

	/**
	 * @param colorResId a colour resource id, not a colour value
	 */
	public void setStatusBarColor(int colorResId) {
		tintView.setBackgroundColor(activity.getResources().getColor(colorResId));
	}
}
