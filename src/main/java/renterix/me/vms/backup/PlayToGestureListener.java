/*
 * Turns touch pad gestures into key commands sent through the presenter's player, one command for
 * each tap or swipe, with the key code sent as decimal text.
 */
package renterix.me.vms.backup;

import android.view.KeyEvent;

import renterix.me.vms.ui.view.GestureView;

/**
 * The touch pad steers the device's menus: a swipe is an arrow key (19 up, 20 down, 21 left,
 * 22 right) and a tap the centre key (23).
 */
final class PlayToGestureListener implements GestureView.GestureListener {
	private final PlayToPresenter controller;

	PlayToGestureListener(PlayToPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void onTap() {
		controller.player.sendCommand("key", String.valueOf(KeyEvent.KEYCODE_DPAD_CENTER));
	}

	@Override
	public void onSwipe(int dx, int dy) {
		// Vertical movement is checked before horizontal, so dx -50 with dy 10 sends down. A swipe
		// with dx 0 and dy 0 falls through to right.
		int key = dy < 0 ? KeyEvent.KEYCODE_DPAD_UP : dy > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : dx < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		controller.player.sendCommand("key", String.valueOf(key));
	}
}
