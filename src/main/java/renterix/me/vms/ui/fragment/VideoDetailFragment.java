/*
 * Shows a video detail screen by passing the hosting activity's intent extras and the inflated
 * layout to a VideoDetailController, then forwarding resume, pause and view teardown to that same
 * controller.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.VideoDetailController;

/**
 * A video file's detail page, for the extras "ext.file", "ext.idFile" and "thumbnail";
 * VideoDetailController runs it.
 */
public class VideoDetailFragment extends Fragment {
	/**
	 * Created again on each onCreateView, so the lifecycle callbacks below rely on the view having
	 * been created first.
	 */
	private VideoDetailController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_detail, container, false);
		Intent intent = getActivity().getIntent();
		controller = new VideoDetailController(getActivity(), new Handler());
		// A missing idFile extra becomes 0, and missing string extras arrive as null.
		controller.setVideoInfo(intent.getStringExtra("ext.file"),
				intent.getIntExtra("ext.idFile", 0), intent.getStringExtra("thumbnail"));
		controller.initViews(view);
		controller.loadDetail();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	public void onPause() {
		// The controller pauses before the superclass does, the reverse of onResume, where it
		// resumes after.
		controller.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Images are released before the superclass tears down the view.
		controller.releaseImages();
		super.onDestroyView();
	}
}
