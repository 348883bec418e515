/*
 * Keeps the screen on and passes the launching intent to VideoPlayerBase, which plays it. The
 * player is then told of resume, pause and configuration changes, and it is released when the
 * activity is destroyed.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.VideoPlayerBase;

/**
 * Plays a video on the phone, full screen: the file, name and type come in the extras
 * "video.vidonme.play.file", "video.play.name" and "video.play.type".
 */
public class VideoPlayActivity extends Activity {
	private VideoPlayerBase player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_player);
		player = new VideoPlayerBase(this);
		player.play(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.onResume();
	}

	@Override
	protected void onPause() {
		player.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		player.onConfigurationChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result from a started activity goes to the player as settings, whatever its
		// request code.
		player.applySettings(resultCode, data);
	}

	/** The back key leaves as the title bar's back button does. */
	@Override
	public void onBackPressed() {
		// performClick runs that button's listener, so whatever the button does on leaving happens
		// here too; super.onBackPressed is never called.
		findViewById(R.id.left_back).performClick();
	}
}
