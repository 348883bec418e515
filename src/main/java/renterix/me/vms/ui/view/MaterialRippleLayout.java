/*
 * A plain FrameLayout with no drawing or touch handling, so any ripple comes from the background
 * set on it.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame around a menu row that the platform's ripple background answers touches on.
 */
public class MaterialRippleLayout extends FrameLayout {

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
