/*
 * Shows one season of a TV show by handing the page's view to a TvShowEpisodeController. The
 * controller is built again each time the view is built, is given the season index, library id and
 * backdrop from the arguments, and is then prepared, bound and refreshed in that order. It starts
 * with the fragment's onStart and stops when the view is destroyed.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.TvShowEpisodeController;

/**
 * A season's page, shown over its TV show's page with the arguments "season_index" (the season's
 * place among the show's), "libraryId" and "video.backdrop"; TvShowEpisodeController runs it.
 */
public class SeasonFragment extends Fragment {
	private TvShowEpisodeController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tvshow_detail, container, false);
		// The arguments must be set; a missing int key reads as 0 and a missing string key as
		// null.
		Bundle args = getArguments();
		// The Handler is made in onCreateView, which runs on the main thread, so it posts to the
		// main thread.
		controller = new TvShowEpisodeController(getActivity(), new Handler());
		controller.setSeasonIndex(args.getInt("season_index"));
		controller.setLibraryId(args.getInt("libraryId"));
		controller.setBackdropUrl(args.getString("video.backdrop"));
		// The three values are set before prepare, and bindView comes before refreshView so that
		// there are views to refresh.
		controller.prepare();
		controller.bindView(view);
		controller.refreshView();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// controller is always set by this point, because onCreateView runs before onStart.
		controller.onStart();
	}

	/** The controller stops with the page, not with the screen, as TvShowFragment's does. */
	@Override
	public void onDestroyView() {
		controller.onStop();
		super.onDestroyView();
	}
}
