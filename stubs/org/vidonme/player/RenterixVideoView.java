package org.vidonme.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the player library's video renderer, which is not rebuilt: the platform's VideoView
 * plays, and this adds the members the app calls. The "cache" is the platform's preparing: it is
 * at 0 % until the video is prepared and at 100 % after. Decoder mode and screen size are kept as
 * set; screen size 1 stretches the picture over the whole view.
 */
public class RenterixVideoView extends VideoView {
	/** getCurrentState(): no video, preparing, prepared, failed. */
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_ERROR = -1;

	private int state = STATE_IDLE;
	private int decoderMode;
	private int screenSize;
	private String resolution = "";

	public RenterixVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				state = STATE_PREPARED;
				if (player != null) {
					resolution = player.getVideoWidth() + "x" + player.getVideoHeight();
				}
			}
		});
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				state = STATE_ERROR;
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});
	}

	@Override
	public void setVideoPath(String path) {
		state = STATE_PREPARING;
		super.setVideoPath(path);
	}

	@Override
	public void stopPlayback() {
		state = STATE_IDLE;
		super.stopPlayback();
	}

	/** Goes on playing after a pause. */
	@Override
	public void resume() {
		// VideoView's own resume() reopens the video; this override only calls start(), so the
		// current player and its position are kept.
		start();
	}

	public void seekTo(long position) {
		super.seekTo((int) position);
	}

	public int getCurrentState() {
		return state;
	}

	public boolean isCaching() {
		return state == STATE_PREPARING;
	}

	public int getPercentage() {
		return state == STATE_PREPARED ? 100 : 0;
	}

	public int getDecoderMode() {
		return decoderMode;
	}

	public void setDecoderMode(int decoderMode) {
		this.decoderMode = decoderMode;
	}

	public int getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(int screenSize) {
		this.screenSize = screenSize;
		requestLayout();
	}

	/** The stream's bitrate is not known to the platform's player: 0. */
	public int getBitrate() {
		return 0;
	}

	/** The video's width x height, once prepared. */
	public String getResolution() {
		return resolution;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (screenSize == 1) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
					getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
