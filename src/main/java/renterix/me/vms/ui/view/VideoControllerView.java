/*
 * A LinearLayout whose show and hide switch it between visible and gone.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The player's control bar: the played time, the seek bar and the screen-size button.
 */
public class VideoControllerView extends LinearLayout {

	public VideoControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		// GONE also frees its layout space, so the views around it can reflow.
		setVisibility(GONE);
	}
}
