/*
 * Plain holder of one picture-backup row's layout and check box, with public fields and no
 * behavior.
 */
package renterix.me.vms.ui.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * The views of a row of the picture backup list: the row and its check box.
 */
public class PictureViewHolder {
	public LinearLayout itemLayout;
	public CheckBox checkBox;
}
