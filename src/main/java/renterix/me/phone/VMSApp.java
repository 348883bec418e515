package renterix.me.phone;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It holds the state that the app's screens share.
 */
public class VMSApp extends Application {
	private static VMSApp instance;

	/** The screens registered while activity tracking is on, oldest first. */
	public final List<Activity> activityList = new ArrayList<Activity>();

	public static VMSApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
}
