/*
 * A centred "loading" line of text with vertical padding, made in code from the activity.
 */
package renterix.me.vms.ui.view;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * The file browser's list footer while more entries load.
 */
public class FootView extends TextView {

	public FootView(FragmentActivity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		setPadding(0, 16, 0, 16);
		setText(R.string.loading);
	}
}
