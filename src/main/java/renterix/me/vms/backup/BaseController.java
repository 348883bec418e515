package renterix.me.vms.backup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.request.RequestListener;

/**
 * Base of the page controllers. The host screen creates one with itself and a Handler of its own,
 * and forwards its lifecycle to it; the controller sends its host messages through that Handler.
 * It is also the listener of its loaders' failed requests.
 */
public abstract class BaseController implements RequestListener {
	protected final FragmentActivity activity;
	protected final Context context;
	protected final Handler handler;
	/** The filter choices that a menu sends its host. */
	protected Bundle filterBundle = new Bundle();

	public BaseController(FragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.context = activity;
		this.handler = handler;
	}

	/** Sends the host a message: a MessageEvent with the name and value as the message's obj. */
	public void sendMessage(String name, Object value) {
		handler.sendMessage(handler.obtainMessage(0, new MessageEvent(name, value)));
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onPause() {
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
