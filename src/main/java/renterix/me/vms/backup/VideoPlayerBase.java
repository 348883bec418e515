/*
 * Every other method relies on play having run first, because play sets videoView,
 * gestureController, handler and the views they touch. play runs in a fixed order: it restores the
 * saved orientation, reads the intent, binds the seek bar, the touch handling and the buttons, and
 * picks a source. Only after all that does it create PlayerHandler and queue messages 5 and 9.
 * From then on the seek bar and updatePlayProgress share one scale of 0 to 1000 thousandths of the
 * duration. The lifecycle methods only register or unregister the battery badge, save the
 * brightness, apply the settings' answer, or release everything.
 */
package renterix.me.vms.backup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import org.vidonme.player.RenterixVideoView;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.view.VideoControllerView;

/**
 * The phone's video player on the screen it is given: it plays the media server's file that the
 * screen's intent names, or the first episode of the TV show and season it names, and runs the controls, the gestures and the battery badge. PlayerHandler
 * starts the playback once the video is ready. The screen forwards its lifecycle and the
 * settings' result.
 */
public class VideoPlayerBase implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

	/** The stream's quality: the media server sends its files as they are, so always "auto". */
	static final class Quality {
		String videoResolution = "";

		String getQuality() {
			return "auto";
		}

		String getBitrate() {
			return "";
		}
	}

	final Activity activity;
	final Quality quality = new Quality();
	RenterixVideoView videoView;
	VideoGestureController gestureController;
	PlayerHandler handler;
	/** 1 in landscape, where the screen-size button locks the screen. */
	int state;
	/**
	 * Set to true the first time updatePlayProgress sees the video playing; nothing in this class
	 * sets it back to false.
	 */
	boolean hasStarted;
	/** The "video.play.type" the player was started with. */
	int type;
	private BatteryIndicator batteryIndicator;
	private TextView loadingView;
	private TextView timeView;
	private SeekBar seekBar;

	public VideoPlayerBase(Activity activity) {
		this.activity = activity;
	}

	/** The orientation the player opens in, saved by the screen-size button. */
	static void savePreference(String key, Integer value) {
		PreferenceStore.putInt(key, value);
	}

	/** Builds the controls on the screen's content and starts loading the intent's file. */
	public void play(Intent intent) {
		// The saved orientation is applied before any view is bound. With nothing saved it falls
		// back to unspecified, which leaves the choice to the device.
		activity.setRequestedOrientation(PreferenceStore.getInt("movieview_orientation",
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		// Stays 0 when the intent carries no play type.
		type = intent.getIntExtra("video.play.type", 0);
		((TextView) activity.findViewById(R.id.player_title)).setText(
				intent.getStringExtra("video.play.name"));
		loadingView = (TextView) activity.findViewById(R.id.player_loading);
		timeView = (TextView) activity.findViewById(R.id.player_time);
		seekBar = (SeekBar) activity.findViewById(R.id.videocontrollerseekbarview_progress_id);
		seekBar.setOnSeekBarChangeListener(this);
		gestureController = new VideoGestureController(activity);
		gestureController.bindViews(activity,
				(VideoControllerView) activity.findViewById(R.id.player_controller));
		// The player uses the gesture controller's own video view, so swipes and playback act on
		// the same view.
		videoView = gestureController.videoView;
		activity.findViewById(R.id.player_root).setOnTouchListener(this);
		PlayerClickListener clickListener = new PlayerClickListener(this);
		activity.findViewById(R.id.videocontrollerplayerbar_screensize_id)
				.setOnClickListener(clickListener);
		activity.findViewById(R.id.left_back).setOnClickListener(clickListener);
		activity.findViewById(R.id.title_button_setting).setOnClickListener(clickListener);
		batteryIndicator = new BatteryIndicator(activity);
		// Sets state once from the current orientation; after this it changes only when the screen
		// forwards a configuration change.
		onConfigurationChanged();
		// A named file always wins. Only when it is missing are the show and season used, with
		// show 0 and season -1 as the defaults.
		String file = intent.getStringExtra("video.vidonme.play.file");
		if (file != null) {
			videoView.setVideoPath(AppConfig.getInstance().getFileUrl(file));
		} else {
			playSeason(intent.getIntExtra("idTvShow", 0), intent.getIntExtra("season", -1));
		}
		// The handler is created only here, which is why release and the other methods expect play
		// to have run.
		handler = new PlayerHandler(this);
		// The loading note is shown before the messages are queued, so it is already visible when
		// they are handled.
		showLoading();
		handler.sendEmptyMessage(5);
		handler.sendEmptyMessage(9);
	}

	/** Plays the first episode of the TV show's season; of its first season for season -1. */
	private void playSeason(int showId, int season) {
		DataLoaderFactory.createEpisodeLoader(activity, null).loadSeasonEpisodes(
				new DetailCallback<List<EpisodeDetail>>() {
					@Override
					public void run() {
						// A null or empty season leaves the video with no path at all. The
						// episode's F field is what gets passed to getFileUrl.
						if (result != null && !result.isEmpty()) {
							videoView.setVideoPath(AppConfig.getInstance().getFileUrl(
									result.get(0).F));
						}
					}
				}, showId, season);
	}

	void showLoading() {
		loadingView.setText(R.string.loading);
		loadingView.setVisibility(View.VISIBLE);
	}

	void showBuffering() {
		loadingView.setText(R.string.buffering);
		loadingView.setVisibility(View.VISIBLE);
	}

	void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	void updatePlayProgress() {
		// The |= keeps hasStarted true once it is set, even while the video is paused later.
		hasStarted |= videoView.isPlaying();
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		// The position is worked out in long so position*1000 cannot overflow an int. For example,
		// position 30000 of duration 120000 gives progress 250. A duration of 0 or less gives 0
		// instead of dividing by it.
		seekBar.setProgress(duration > 0 ? (int) (position * 1000L / duration) : 0);
		timeView.setText(TimeFormatter.format(position) + " / " + TimeFormatter.format(duration));
	}

	public void onConfigurationChanged() {
		state = gestureController.isLandscape() ? 1 : 0;
	}

	public void onResume() {
		batteryIndicator.register(activity);
	}

	/** Keeps the brightness chosen with a swipe for the next playback. */
	public void onPause() {
		batteryIndicator.unregister(activity);
		// A brightness of -1 is never written, so the stored value stays as it was.
		if (gestureController.brightness != -1) {
			PreferenceStore.putFloat("brightness", gestureController.brightness);
		}
	}

	public void release() {
		// Clears the queued messages of both handlers before stopping playback, so none of them
		// runs after the view has stopped.
		handler.removeCallbacksAndMessages(null);
		gestureController.handler.removeCallbacksAndMessages(null);
		gestureController.unregister();
		videoView.stopPlayback();
	}

	/** The settings' answer: the decoder and the picture size. */
	public void applySettings(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			// When an extra is missing, the current value is written back, so nothing changes.
			videoView.setDecoderMode(data.getIntExtra("decode", videoView.getDecoderMode()));
			videoView.setScreenSize(data.getIntExtra("videoSize", videoView.getScreenSize()));
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The returned value tells the platform whether the gesture controller consumed the touch.
		return gestureController.handleTouch(event);
	}

	/**
	 * Left empty on purpose: dragging the bar does not seek step by step, and the seek happens
	 * once, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// Keeps the controls on screen for as long as the bar is being dragged.
		gestureController.cancelHide();
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// The inverse of updatePlayProgress. For example, progress 250 of duration 120000 seeks to
		// 30000. Casting to long stops duration*progress from overflowing.
		videoView.seekTo((long) videoView.getDuration() * bar.getProgress() / 1000);
		// Starts the hide countdown again once the drag ends.
		gestureController.scheduleHide();
	}
}
