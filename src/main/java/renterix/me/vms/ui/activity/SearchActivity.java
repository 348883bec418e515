/*
 * Creates a SearchController on a Handler for the current thread, builds its adapter before
 * binding it to the root view, and ties it to start and stop rather than resume and pause, so it
 * stays active while the screen is only partly covered.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.SearchController;

/**
 * The search screen; SearchController runs it.
 */
public class SearchActivity extends FragmentActivity {
	private SearchController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		controller = new SearchController(this, new Handler());
		controller.initAdapter();
		controller.bindViews(findViewById(R.id.root));
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.onStart();
	}

	@Override
	protected void onStop() {
		controller.onStop();
		super.onStop();
	}
}
