/*
 * Browses one server's folders through a HomeServerListController. The view builds the controller,
 * reads the server and an optional start folder from the activity's intent, and then loads the
 * first folder. Resume and pause are passed on to the controller, the controller is released with
 * the view, and Back is handed to the controller so that it goes up a folder.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.common.bean.MediaInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.HomeServerListController;

/**
 * A server's files, for the extras "ext_server_type", the server, and "ext_data_path", the folder
 * to start in (the server's root when absent); HomeServerListController runs it, and Back goes up
 * a folder.
 */
public class ServerBrowseFragment extends BackableFragment {
	private HomeServerListController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.server_browse, container, false);
		controller = new HomeServerListController(getActivity(), new Handler());
		// The server comes from the activity's intent, not from fragment arguments;
		// ServerListFragment puts it there as a MediaInfo.
		MediaInfo server = (MediaInfo) getActivity().getIntent()
				.getSerializableExtra("ext_server_type");
		// The start folder is written into the server's root path before setServer, so the
		// controller starts there.
		if (getActivity().getIntent().hasExtra("ext_data_path")) {
			server.setRootPath(getActivity().getIntent().getStringExtra("ext_data_path"));
		}
		controller.setServer(server);
		// Views are set up and events registered before the first load, so the loaded entries have
		// a list to appear in.
		controller.initViews(view);
		controller.registerEvents();
		controller.loadPath(controller.currentPath);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	public void onPause() {
		// The controller pauses before the fragment's own pause, the reverse of the order used in
		// onResume.
		controller.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// release runs each time the view is destroyed; a new view builds a new controller.
		controller.release();
		super.onDestroyView();
	}

	@Override
	public void goBack() {
		controller.goBack();
	}
}
