package renterix.me.vms.ui.activity;

import android.app.Activity;

/**
 * Plays a video on the phone.
 */
public class VideoPlayActivity extends Activity {
}
