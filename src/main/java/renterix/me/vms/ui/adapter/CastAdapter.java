/*
 * Reuses ThumbnailAdapter's grid cells with no image and recolours each title after the base class
 * has built the cell.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jsonrpc.api.call.model.VideoModel.Cast;
import renterix.me.ujhamh.phone.R;

/**
 * A movie's actors, by name; their text is light or dark as the page's colours need.
 */
public class CastAdapter extends ThumbnailAdapter<Cast> {
	private int textColor;

	public CastAdapter(FragmentActivity activity) {
		super(activity);
		// Starts with dark text, the same as mode 1.
		textColor = activity.getResources().getColor(R.color.black_20);
	}

	/** 2 light text, 1 dark text. */
	public void setThemeMode(int mode) {
		textColor = getActivity().getResources().getColor(mode == 2 ? R.color.white_20
				: R.color.black_20);
		// Redraws the rows already on screen so they take the new colour.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The colour is set on every call because recycled rows may still carry the other mode's
		// colour.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.grid_item_title)).setTextColor(textColor);
		return view;
	}

	@Override
	protected String getTitle(Cast item) {
		return item.b;
	}

	@Override
	protected String getThumbnail(Cast item) {
		return null;
	}
}
