/*
 * Turns a list of TagData into a vertical column of TagViews, one per tag and in the same order.
 * It keeps its own list of those tags, which lets the title-based methods find a tag's view by its
 * index. Two methods change only the views' selected state and two change only the tags' checked
 * flags; neither pair updates the other. Taps go to a single listener.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import renterix.me.ujhamh.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a filter as a list of tags, the chosen one selected; a tap on a tag reaches the
 * listener.
 */
public class TagListView extends LinearLayout {

	/** Told of a tap on a tag. */
	public interface OnTagClickListener {
		void onTagClick(TagView tagView, TagData tag);
	}

	private OnTagClickListener listener;
	/**
	 * Entry i is the tag of child view i; the index-based lookups below depend on this.
	 */
	private final List<TagData> tags = new ArrayList<TagData>();

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	public void setTags(List<TagData> tags) {
		// Old views and tags are cleared first, so calling this twice does not add the tags twice.
		removeAllViews();
		this.tags.clear();
		// The list is copied but the TagData objects are shared, so later changes to checked show
		// up in both places.
		this.tags.addAll(tags);
		for (final TagData tag : tags) {
			final TagView view = new TagView(getContext());
			view.setText(tag.getTitle());
			// A colour state list, so the text colour follows the view's selected state.
			view.setTextColor(getResources().getColorStateList(R.color.selected_text));
			// The initial selection comes from checked; later changes to checked do not redraw the
			// view.
			view.setSelected(tag.isChecked());
			// These values are pixels, not density-independent units.
			view.setPadding(16, 8, 16, 8);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it may be set before or after setTags.
					if (listener != null) {
						listener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}

	/** Shows the tag with the title as the only one selected, or none if selected is false. */
	public void setTagViewOnlySelected(String title, boolean selected) {
		for (int i = 0; i < tags.size(); i++) {
			// Given titles A, B and C, ("B", true) selects only B, and ("B", false) clears all
			// three.
			getChildAt(i).setSelected(selected && tags.get(i).getTitle().equals(title));
		}
	}

	/** Makes the tag with the title the only checked one, or unchecks all if checked is false. */
	public void setTagDataChange(String title, boolean checked) {
		for (TagData tag : tags) {
			// Changes data only; views keep their look until a setTagView method or setTags runs.
			tag.setChecked(checked && tag.getTitle().equals(title));
		}
	}

	/** Shows the tag with the title selected or not; the others stay. */
	public void setTagViewSelected(String title, boolean selected) {
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).getTitle().equals(title)) {
				// Every tag with a matching title is changed, not only the first.
				getChildAt(i).setSelected(selected);
			}
		}
	}

	/** Checks the tag with the title or not; the others stay. */
	public void setTagOnlyDataChange(String title, boolean checked) {
		for (TagData tag : tags) {
			if (tag.getTitle().equals(title)) {
				tag.setChecked(checked);
			}
		}
	}
}
