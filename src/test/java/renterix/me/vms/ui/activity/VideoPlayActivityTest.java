/*
 * Drives VideoPlayActivity on a file path given in its intent. play opens the player, reports the
 * video as prepared and lets the player's timed work run, while touch and doubleTap feed timed
 * motion events to the player root. The tests check the stream URL and title, stopping on back,
 * pausing by double tap, volume by swipe, the lock mode, the battery badge and the settings that
 * come back from VideoSettingDialog. Each test starts from the same sticky battery broadcast.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.vidonme.player.RenterixVideoView;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.VideoGestureController;
import renterix.me.vms.dialog.VideoSettingDialog;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
	private VideoPlayActivity activity;
	private RenterixVideoView video;
	/**
	 * Event clock in milliseconds, advanced by touch so that successive events carry growing
	 * timestamps.
	 */
	private long time;

	@Before
	public void chargeBattery() {
		// Level 37 of scale 50 is what the badge shows as 37 * 100 / 50 = 74%; because the
		// broadcast is sticky, it reaches the player's receiver as soon as one is registered.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37)
						.putExtra("scale", 50).putExtra("plugged", 0));
	}

	/** Opens the player on a file and lets it become ready and start. */
	private void play() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra("video.vidonme.play.file", "videos/orbit.mp4")
				.putExtra("video.play.name", "Orbit").putExtra("video.play.type", 1);
		activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		video = (RenterixVideoView) activity
				.findViewById(R.id.video_player_activity_videoview_id);
		// Robolectric's video view never prepares by itself, so its prepared listener is called by
		// hand; idling the main looper for one second then runs what the player posted.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void touch(int action, float x, float y) {
		// 60 ms between events keeps the taps close enough to count as one double tap; doubleTap
		// adds 1000 ms after its four events so the next pair counts as a new one.
		time += 60;
		activity.findViewById(R.id.player_root).dispatchTouchEvent(
				MotionEvent.obtain(time, time, action, x, y, 0));
	}

	private void doubleTap() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		time += 1000;
	}

	@Test
	public void playsTheFileItIsGivenAndBackStopsIt() {
		final List<String> events = new ArrayList<String>();
		// The listener collects event names so that the back action's refresh event can be
		// checked.
		VMSApp.getInstance().register(new EventListener() {
			@Override
			public void handleEvent(MessageEvent event) {
				events.add(event.getName());
			}
		});
		play();
		assertEquals("http://127.0.0.1:8080/vfs/videos%2Forbit.mp4",
				shadowOf(video).getVideoPath());
		assertEquals("Orbit",
				((TextView) activity.findViewById(R.id.player_title)).getText().toString());
		assertTrue(video.isPlaying());
		assertFalse(activity.findViewById(R.id.player_loading).isShown());

		// Back stops the video view, finishes the activity and sends the play-history refresh
		// event.
		activity.findViewById(R.id.left_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		assertTrue(activity.isFinishing());
		assertTrue(events.contains("refresh.play.history.load.data"));
	}

	@Test
	public void aDoubleTapPausesAndASecondResumes() {
		play();
		doubleTap();
		assertFalse(video.isPlaying());
		doubleTap();
		assertTrue(video.isPlaying());
	}

	@Test
	public void aSwipeUpOnTheRightRaisesTheVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		play();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The swipe starts three quarters across and down on the right side and moves up half the
		// screen height. With max 15 and height 800, for example, the volume becomes 3 + (int) (15
		// * 400 / 800f) = 10, capped at 15, and the label reads 10 * 100 / 15 = 66%.
		touch(MotionEvent.ACTION_DOWN, width * 3 / 4, height * 3 / 4);
		touch(MotionEvent.ACTION_MOVE, width * 3 / 4, height / 4);
		touch(MotionEvent.ACTION_UP, width * 3 / 4, height / 4);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int expected = Math.min(max, 3 + (int) (max * (height * 3 / 4 - height / 4)
				/ (float) height));
		assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(expected * 100 / max + "%", ((TextView) activity
				.findViewById(R.id.tv_gesture_right)).getText().toString());
	}

	@Test
	@Config(qualifiers = "land")
	public void theLockButtonLocksAndTheUnlockButtonUnlocks() {
		play();
		// In landscape the screensize button locks the player: the unlock button shows, the
		// controller hides and a double tap no longer pauses. Unlocking restores both.
		activity.findViewById(R.id.videocontrollerplayerbar_screensize_id).performClick();
		assertTrue(VideoGestureController.isVideoLocked());
		assertTrue(activity.findViewById(R.id.mediaplayer_unlock).isShown());
		assertFalse(activity.findViewById(R.id.player_controller).isShown());
		doubleTap();
		assertTrue(video.isPlaying());

		activity.findViewById(R.id.mediaplayer_unlock).performClick();
		assertFalse(VideoGestureController.isVideoLocked());
		assertFalse(activity.findViewById(R.id.mediaplayer_unlock).isShown());
		assertTrue(activity.findViewById(R.id.player_controller).isShown());
		doubleTap();
		assertFalse(video.isPlaying());
	}

	@Test
	public void theBatteryBadgeShowsTheLevelAndALowBadgeWithoutOne() {
		play();
		// From the @Before broadcast, 37 of 50 reads as 74%, with the battery icon shown.
		assertEquals("74%", ((TextView) activity.findViewById(R.id.battery_percent_id))
				.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_iv_id).getVisibility());

		// A battery broadcast with a scale but no level hides the icon and puts the low-battery
		// background on the badge.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.battery_iv_id).getVisibility());
		assertEquals(R.drawable.battery_low, shadowOf(activity.findViewById(R.id.battery_rl_id)
				.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theSettingsChosenApplyToThePicture() {
		play();
		activity.findViewById(R.id.title_button_setting).performClick();
		// The settings button starts VideoSettingDialog with "qualitys" set to "auto".
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoSettingDialog.class.getName(), settings.getComponent().getClassName());
		assertEquals("auto", settings.getStringExtra("qualitys"));

		VideoSettingDialog dialog = Robolectric.buildActivity(VideoSettingDialog.class, settings)
				.setup().get();
		dialog.findViewById(R.id.size_fill).performClick();
		dialog.findViewById(R.id.setting_ok).performClick();
		// After size_fill and OK are chosen, the dialog's result intent is handed back to the
		// player as a RESULT_OK result for the same request, which sets screen size 1 and decoder
		// mode 0.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK,
				shadowOf(dialog).getResultIntent());
		assertEquals(1, video.getScreenSize());
		assertEquals(0, video.getDecoderMode());
	}
}
