/*
 * A TextView whose setBold switches it between bold and normal weight.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The season page's tab: the season's name, bold while it is the season shown.
 */
public class SeasonTabView extends TextView {

	public SeasonTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBold(boolean bold) {
		// A null typeface means the default font family, in the requested style.
		setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
	}
}
