/*
 * Runs the cast screen's delayed work on the handler's thread, choosing the work by msg.what. Any
 * other message code is ignored.
 */
package renterix.me.vms.backup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

/**
 * The cast screen's timed work: message 0 asks the device where it is again, message 1 plays the
 * warning banner's exit animation (its obj) and hides the banner.
 */
final class PlayToHandler extends Handler {
	private final PlayToPresenter controller;

	PlayToHandler(PlayToPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			controller.requestProgress();
		} else if (msg.what == 1) {
			// The exit animation is started before the view goes GONE. warningLayout is a static
			// field of PlayToPresenter, so every presenter shares this one banner.
			PlayToPresenter.warningLayout.startAnimation((Animation) msg.obj);
			PlayToPresenter.warningLayout.setVisibility(View.GONE);
		}
	}
}
