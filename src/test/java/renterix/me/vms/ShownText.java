/*
 * Collects text from views for assertions: titles asks a grid's adapter for each item view, and
 * texts walks a view tree recursively.
 */
package renterix.me.vms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.ujhamh.phone.R;

/**
 * The texts a screen shows.
 */
public final class ShownText {

	private ShownText() {
	}

	/** The titles of a grid of thumbnails, in order. */
	public static List<String> titles(View grid) {
		List<String> titles = new ArrayList<String>();
		AdapterView<?> view = (AdapterView<?>) grid;
		// Builds fresh item views from the adapter rather than reading the grid's children, so
		// off-screen items count too; a null adapter gives an empty list.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			View item = view.getAdapter().getView(i, null, (ViewGroup) grid);
			titles.add(((TextView) item.findViewById(R.id.grid_item_title)).getText().toString());
		}
		return titles;
	}

	/** Every text under the view, depth first. */
	public static List<String> texts(View view, List<String> found) {
		// A TextView is taken whole, and its text is added even when empty.
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
