/*
 * Sets up a title bar whose left button closes the screen, then hands the layout to
 * BackupDirectoryPresenter with the host, port and current media from AppConfig. The presenter is
 * created, initialised, given the server details and then bound to the root view, in that order.
 * It also follows the activity's resume and pause.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renterix.me.common.bean.MediaInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.BackupDirectoryPresenter;
import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The screen for choosing the media server's folder that the phone's pictures are backed up
 * into; BackupDirectoryPresenter runs it.
 */
public class BackupDirectoryActivity extends FragmentActivity {
	private BackupDirectoryPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.backup_directory);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.backup_folder);
		findViewById(R.id.right).setVisibility(View.INVISIBLE);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppConfig config = AppConfig.getInstance();
		MediaInfo server = config.getCurrentMedia();
		// The server id saved in preferences, or 0 when none is stored, replaces the current
		// media's own id before the presenter sees it.
		int serverId = PreferenceStore.getInt("renterix.me.backup.server.id", 0);
		server.setId(serverId);
		presenter = new BackupDirectoryPresenter(this, new Handler());
		presenter.init();
		presenter.setServerInfo(config.getHost(), serverId, 0, config.getPort(), server);
		presenter.initView(findViewById(R.id.root));
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	protected void onPause() {
		presenter.onPause();
		super.onPause();
	}
}
