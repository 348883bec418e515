/*
 * Keeps its own expanded flag in step with the line limit. The view starts trimmed, and each
 * setTrim call flips the flag and sets the limit to match.
 */
package renterix.me.vms.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown trimmed to three lines until it is expanded; setTrim() switches between the two.
 */
public class ExtensibleTextView extends TextView {
	private boolean expanded;

	public ExtensibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(3);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setTrim() {
		expanded = !expanded;
		// Integer.MAX_VALUE removes the line limit.
		setMaxLines(expanded ? Integer.MAX_VALUE : 3);
	}
}
