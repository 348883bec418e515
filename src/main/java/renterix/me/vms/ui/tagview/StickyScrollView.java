/*
 * A plain ScrollView with the two-argument constructor that layout inflation needs; it adds no
 * behaviour of its own.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling part of the filter menu that holds the tag lists.
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
