/*
 * Builds its content in code: white casting text with padding, on the black_60 colour, sized to
 * fit the text. show places it in the middle of the anchor's window rather than next to the
 * anchor.
 */
package renterix.me.vms.dialog;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * A note over the poster that the video is being cast to the device.
 */
public class CastDialog extends PopupWindow {

	public CastDialog(FragmentActivity activity) {
		super(activity);
		TextView text = new TextView(activity);
		text.setText(R.string.casting);
		text.setTextColor(activity.getResources().getColor(R.color.white));
		text.setPadding(24, 16, 24, 16);
		setContentView(text);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_60)));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Because a background drawable is set, a touch outside the popup dismisses it.
		setOutsideTouchable(true);
	}

	public void show(View anchor) {
		// With Gravity.CENTER and zero offsets, the anchor only decides which window the popup
		// appears in, not where inside it.
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
