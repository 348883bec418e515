/*
 * Runs on the UI thread after PlayToPresenter.onConnected: it stops casting first when the
 * presenter is active, then takes the play state from the player and enables the controls.
 */
package renterix.me.vms.backup;

import renterix.me.ujhamh.phone.R;

/**
 * 更新恢复播放状态ui
 */
final class ResumeUpdater implements Runnable {
    final PlayToPresenter controller;

    ResumeUpdater(PlayToPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {

        if (controller.active) {
            controller.stopCast();
        }

        controller.playState = controller.player.getPlayState();
        if (controller.playState == 0) {
            controller.playPauseButton
                    .setImageResource(R.drawable.btn_playto_pause_selector);
        }
        controller.setControlsEnabled(true);
        controller.showDeviceName();
    }
}
