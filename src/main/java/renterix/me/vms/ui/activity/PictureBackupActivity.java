/*
 * Sets up a title bar with a close button, then runs the layout through PictureBackupPresenter in
 * this order: create, init, set backup parameters, bind the root view, and load the phone's
 * pictures. The presenter also follows the activity's resume and pause.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.PictureBackupPresenter;
import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The screen for choosing the phone's pictures to back up to the media server, into its backup
 * folder; PictureBackupPresenter runs it.
 */
public class PictureBackupActivity extends FragmentActivity {
	private PictureBackupPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_backup);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.back_up_pictures);
		findViewById(R.id.right).setVisibility(View.INVISIBLE);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppConfig config = AppConfig.getInstance();
		presenter = new PictureBackupPresenter(this, new Handler());
		presenter.init();
		// The server is passed as a single "host:port" string, together with the backup server id
		// from preferences (0 when none is saved) and the current media from AppConfig.
		presenter.setBackupParams(config.getHost() + ":" + config.getPort(),
				PreferenceStore.getInt("renterix.me.backup.server.id", 0), 0, null,
				config.getCurrentMedia());
		presenter.initView(findViewById(R.id.root));
		presenter.loadPictures();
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
