/*
 * A plain TextView; TagListView makes one per tag and styles it.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.widget.TextView;

/**
 * One tag of a tag list.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}
}
