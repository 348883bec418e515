package renterix.me.vms.backup;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import renterix.me.vms.lib.request.RequestListener;

/**
 * Base of the page controllers. The host screen creates one with itself and a Handler of its own,
 * and forwards its lifecycle to it. It is also the listener of its loaders' failed requests.
 */
public abstract class BaseController implements RequestListener {
	protected final FragmentActivity activity;
	protected final Handler handler;

	public BaseController(FragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Failed requests are left to the subclasses that show them.
	 */
	@Override
	public void onError(Exception e, String requestName) {
	}

	public void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}
}
