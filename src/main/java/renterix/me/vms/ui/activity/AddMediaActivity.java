/*
 * Shows a local directory browser in a list under a title bar. The category to browse comes from
 * the "add.type.extra" intent extra, which is 0 when absent. All listing work goes to a
 * LocalBrowserController built with a Handler on the UI thread; the activity only forwards
 * lifecycle events and back navigation to it. The title-bar left button, the home menu item and
 * the back key all go into the controller instead of closing the screen.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.LocalBrowserController;

public class AddMediaActivity extends BaseTitleActivity {
	private ListView listView;
	private int addType;
	private LocalBrowserController presenter;
	private final String pageName = "AddMediaActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		// initTitleBar looks up views in the content layout, so it must run after setContentView;
		// the title-bar fields used on the next lines stay null until it does.
		initTitleBar();
		titleLayout.setBackgroundColor(getApplicationContext().getResources()
				.getColor(R.color.c_00afe7));
		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.video_directory);
		listView = (ListView) findViewById(R.id.browser_lv);
		addType = getIntent().getIntExtra("add.type.extra", 0);
		presenter = new LocalBrowserController(this, new Handler());
		// The static cancelLoad runs before the list is bound and the category is set, and
		// loadCategory comes last so that it runs with both already in place.
		LocalBrowserController.cancelLoad();
		presenter.bindListView(listView);
		presenter.setCategory(addType);
		presenter.loadCategory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(pageName);
		if (presenter != null) {
			presenter.onStart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		if (presenter != null) {
			presenter.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			LocalBrowserController.releaseResources();
		}
	}

	@Override
	protected final void handleBack() {
		if (presenter != null) {
			presenter.loadFileList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (presenter != null && presenter.isLoading() == true) {
				presenter.loadFileList();
			} else {
				if (presenter != null) {
					presenter.refreshCurrentDir();
				}
			}
		}
		// Back is taken here, so the default back handling never finishes this activity; other
		// keys get their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home does the same as the title-bar back button; every item, handled or not, is reported
		// as consumed.
		case android.R.id.home:
			if (presenter != null) {
				presenter.loadFileList();
			}
			break;
		default:
			break;
		}
		return true;
	}

}
