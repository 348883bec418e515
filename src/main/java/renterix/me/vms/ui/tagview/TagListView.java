package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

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

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	public void setTags(List<TagData> tags) {
		removeAllViews();
		for (final TagData tag : tags) {
			final TagView view = new TagView(getContext());
			view.setText(tag.getTitle());
			view.setSelected(tag.isChecked());
			view.setPadding(16, 8, 16, 8);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}
}
