/*
 * Each call to show builds a new AlertDialog. An empty list gives a no-device message with nothing
 * to tap. setCallback has to be called before a row can be tapped.
 */
package renterix.me.vms.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import renterix.me.ujhamh.phone.R;

/**
 * Lists the playback devices; the one tapped goes to the callback.
 */
public class DeviceSelectDialog {
	private final FragmentActivity activity;
	private OnDeviceSelectedListener callback;

	public DeviceSelectDialog(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setCallback(OnDeviceSelectedListener callback) {
		this.callback = callback;
	}

	public void show(final List<String> devices) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.play_to);
		if (devices.isEmpty()) {
			builder.setMessage(R.string.no_device);
		} else {
			// The array is built from the list in order, so a row's position is also its index in
			// the list.
			builder.setItems(devices.toArray(new String[devices.size()]),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The name passed on is the list's own string, exactly the text that
							// was shown.
							callback.onDeviceSelected(devices.get(which));
						}
					});
		}
		builder.show();
	}
}
