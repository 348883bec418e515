/*
 * A popup holding one padded line of white text that says a download has started, on a translucent
 * black background and sized to its text. The constructor only builds the window; showing and
 * dismissing it are left to the caller.
 */
package renterix.me.vms.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * A short tip over the page: the download has started.
 */
public class TipPopupWindow extends PopupWindow {

	public TipPopupWindow(FragmentActivity activity) {
		super(activity);
		TextView text = new TextView(activity);
		text.setText(R.string.download_started);
		text.setTextColor(activity.getResources().getColor(R.color.white));
		text.setPadding(24, 16, 24, 16);
		setContentView(text);
		// The fill is the window's background, drawn behind the padded text.
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_60)));
		// Both sizes wrap the text, so the popup is as large as the message plus its padding.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
