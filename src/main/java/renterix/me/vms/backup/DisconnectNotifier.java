/*
 * Runs on the UI thread after PlayToPresenter.onConnectionError: it marks the presenter released,
 * hides the warning and connecting views, shows a disconnect message in the device label and
 * disables the playback controls.
 */
package renterix.me.vms.backup;

import android.view.View;

import renterix.me.ujhamh.phone.R;

/**
 * 断开连接时的UI处理
 */
final class DisconnectNotifier implements Runnable {
    final PlayToPresenter controller;

    DisconnectNotifier(PlayToPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.released = true;
        PlayToPresenter.warningLayout.setVisibility(View.GONE);
        controller.connectingView.setVisibility(View.GONE);
        controller.deviceNameView.setVisibility(View.VISIBLE);
        controller.deviceNameView
                .setText(R.string.prompt_toast_disconnect_server);
        controller.setControlsEnabled(false);

    }
}
