/*
 * Shows the movies of one set in a grid, with the set's name as the title. The set id and name
 * come from the fragment arguments. The movies are fetched once through the video API, and the
 * result fills the adapter. A tap opens the movie's detail page in a new FragmentManagerActivity,
 * carrying the movie's file, media id and thumbnail; the title bar's left button finishes the
 * activity.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.CompositeVideoAdapter;

/**
 * The movies of the set in the arguments "idset" and "set_name", under the set's name; a tap
 * opens the movie's page.
 */
public class SetFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private CompositeVideoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_movies, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("set_name"));
		// This fragment is the listener for the left button only, so onClick does not need to
		// check which view was clicked.
		view.findViewById(R.id.left).setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the right button's space, so the title bar's layout
		// does not shift.
		view.findViewById(R.id.right).setVisibility(View.INVISIBLE);
		adapter = new CompositeVideoAdapter(getActivity());
		GridView grid = (GridView) view.findViewById(R.id.gridview_set);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		// The fetch runs once for each view that is built, using the "idset" argument; a missing
		// key reads as 0.
		DataLoaderFactory.createVideoApi(getActivity(), null).getSetMovies(
				new DetailCallback<List<CompositeVideo>>() {
					@Override
					public void run() {
						// A null result leaves the grid empty, with no error shown.
						if (result != null) {
							adapter.setData(result, true);
						}
					}
				}, getArguments().getInt("idset"));
		return view;
	}

	/** The title bar's back button leaves the page. */
	@Override
	public void onClick(View v) {
		// Finishes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to the adapter's items, because the grid has no header rows.
		CompositeVideo movie = adapter.getItem(position);
		startActivity(new Intent(getActivity(), FragmentManagerActivity.class)
				.putExtra("fragment_name", MovieDetailFragment.class.getName())
				.putExtra("ext.file", movie.file)
				.putExtra("ext.idFile", movie.mediaId)
				.putExtra("thumbnail", movie.thumbnail));
	}
}
