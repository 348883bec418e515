/*
 * A plain ImageView; it adds no corner rounding of its own.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cast screen's poster.
 */
public class RoundRectangleImageView extends ImageView {

	public RoundRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
