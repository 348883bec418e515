/*
 * Shows an actor's movies in a grid and hands the work to SelectActorMoviesController.
 * onCreateView reads the actor name from the activity's intent, sets up the controller's adapter
 * and views, and asks for the first page. The fragment listens to the grid's scrolling and asks
 * for another page whenever the last item is in view and the controller reports more. The
 * controller's onStart and onStop follow the fragment's.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.SelectActorMoviesController;

/**
 * The videos in which the actor of the "actor_name" extra plays, a page at a time: scrolling to
 * the end fetches the next page while the actor has more. SelectActorMoviesController runs it.
 */
public class ActorMoviesFragment extends Fragment implements AbsListView.OnScrollListener {
	private SelectActorMoviesController controller;
	private String actorName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.actor_movies, container, false);
		actorName = getActivity().getIntent().getStringExtra("actor_name");
		((TextView) view.findViewById(R.id.tv_title)).setText(actorName);
		view.findViewById(R.id.right).setVisibility(View.INVISIBLE);
		controller = new SelectActorMoviesController(getActivity(), new Handler());
		controller.initAdapter();
		controller.bindViews(view);
		controller.fetchActorMovies(actorName);
		((GridView) view.findViewById(R.id.gridview_select_actor_movies)).setOnScrollListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		controller.onStart();
	}

	@Override
	public void onStop() {
		controller.onStop();
		super.onStop();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount > 0 skips the empty grid before the first page arrives. For example,
		// first 12 plus 8 visible is at least a total of 20, so the end is reached. This check
		// runs on every scroll callback while at the end, and hasMore alone decides whether
		// another fetch is asked for.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& controller.hasMore()) {
			controller.fetchActorMovies(actorName);
		}
	}
}
