/*
 * Reacts only when the seek bar is released. Moving the thumb or starting a drag sends nothing to
 * the device.
 */
package renterix.me.vms.backup;

import android.widget.SeekBar;

/**
 * Letting go of the seek bar moves the device to that place of the file.
 */
final class PlayToSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final PlayToPresenter controller;

	PlayToSeekListener(PlayToPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// Progress is taken as thousandths of duration. With duration 7200 and progress 500, the
		// command sent is "3600".
		controller.player.sendCommand("seek",
				String.valueOf(controller.duration * bar.getProgress() / 1000));
	}
}
