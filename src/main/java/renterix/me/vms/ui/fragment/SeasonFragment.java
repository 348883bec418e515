package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.TvShowEpisodeController;

/**
 * A season's page, opened from its TV show's page with the extras "season_index" (the season's
 * place among the show's), "libraryId" and "video.backdrop"; TvShowEpisodeController runs it.
 */
public class SeasonFragment extends Fragment {
	private TvShowEpisodeController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tvshow_detail, container, false);
		Intent intent = getActivity().getIntent();
		controller = new TvShowEpisodeController(getActivity(), new Handler());
		controller.setSeasonIndex(intent.getIntExtra("season_index", 0));
		controller.setLibraryId(intent.getIntExtra("libraryId", 0));
		controller.setBackdropUrl(intent.getStringExtra("video.backdrop"));
		controller.prepare();
		controller.bindView(view);
		controller.refreshView();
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
}
