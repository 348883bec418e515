/*
 * Drives a sort menu of three radio buttons that pick how the video list is ordered, on top of
 * BaseFilterController. The sort codes are 1 for recently added, 2 for name and 5 for modified.
 * initViews binds the buttons and marks the one matching the inherited sortType with an arrow for
 * the direction in orderBy. onClick resets the other two buttons to a plain arrow and passes the
 * chosen code, with the preference keys, to handleSortClick. initViews must run before any click,
 * since the button fields are set only there.
 */
package renterix.me.vms.backup;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import renterix.me.ujhamh.phone.R;

public final class VideoSortMenu extends BaseFilterController  implements View.OnClickListener{
	
	public VideoSortMenu(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	private RadioButton recentlyAddButton;
	private RadioButton nameButton;
	private RadioButton modifiedButton;
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	public static void prepareStatics() {
	}
	
	public final void initViews(View contentView) {
		bindViews(contentView);

		recentlyAddButton = (RadioButton) contentView
				.findViewById(R.id.recenlty_add_rbtn);
		nameButton = (RadioButton) contentView.findViewById(R.id.name_rbtn);
		modifiedButton = (RadioButton) contentView
				.findViewById(R.id.modidy_rbtn);

		recentlyAddButton.setOnClickListener(this);
		nameButton.setOnClickListener(this);
		modifiedButton.setOnClickListener(this);
		
		// orderBy 1 selects the ascending arrow; any other value selects descending.
		Drawable drawable = getSortDrawable(orderBy == 1 ? R.drawable.menu_sort_asc : R.drawable.menu_sort_desc);

		// If sortType is none of 1, 2 or 5, no button is checked and none gets an arrow.
		if (sortType == 2) {
			nameButton.setChecked(true);
			nameButton.setCompoundDrawables(null, null, drawable, null);
		} else if (sortType == 1) {
			recentlyAddButton.setChecked(true);
			recentlyAddButton.setCompoundDrawables(null, null, drawable, null);
		} else if (sortType == 5) {
			modifiedButton.setChecked(true);
			modifiedButton.setCompoundDrawables(null, null, drawable, null);
		} 

	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	public static void saveDisplayMode() {
	}
    
	public final void refreshDisplayMode() {
		// Filter mode 3 is passed to the base class to rebuild the filter.
		initFilter(3);
	}
	
	@Override
	public final void onError(Exception e, String requestTag) {
	}

	@Override
	public final void onClick(View view) {
		super.onClick(view);
		// One plain arrow drawable is shared by every button being reset on this click.
		Drawable plainArrow = getSortDrawable(R.drawable.menu_sort_desc_normal);
		switch (view.getId()) {
		case R.id.recenlty_add_rbtn:
			nameButton.setCompoundDrawables(null, null, plainArrow, null);
			modifiedButton.setCompoundDrawables(null, null, plainArrow, null);
			// The same three preference keys are used for every option; only the sort code
			// differs, so tapping "name" hands 2 to handleSortClick.
			handleSortClick("video_sort_key", "video_orderby_key",
					"video_sort_type", 1, view);

			break;

		case R.id.name_rbtn:
			recentlyAddButton.setCompoundDrawables(null, null, plainArrow,null);
			modifiedButton.setCompoundDrawables(null, null, plainArrow, null);
			handleSortClick("video_sort_key", "video_orderby_key",
					"video_sort_type", 2, view);

			break;

		case R.id.modidy_rbtn:
			recentlyAddButton.setCompoundDrawables(null, null,plainArrow, null);
			nameButton.setCompoundDrawables(null, null, plainArrow, null);
			handleSortClick("video_sort_key", "video_orderby_key",
					"video_sort_type", 5, view);
		
			break;

		default:
			break;
		}

	}
	
	
}
