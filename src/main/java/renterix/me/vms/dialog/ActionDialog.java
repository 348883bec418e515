/*
 * The title is the name FileNameUtils takes from the path. The content view must be set before
 * findViewById can find the buttons. Both buttons send their taps to the same listener, which has
 * to tell them apart by the clicked view's id.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.util.FileNameUtils;

/**
 * The actions for one file, under its name: download it, or play it on a device.
 */
public class ActionDialog extends Dialog {

	public ActionDialog(FragmentActivity activity, View.OnClickListener listener, String path) {
		super(activity);
		setTitle(FileNameUtils.getFileName(path));
		setContentView(R.layout.action_dialog);
		findViewById(R.id.btn_download).setOnClickListener(listener);
		findViewById(R.id.btn_playto).setOnClickListener(listener);
	}
}
