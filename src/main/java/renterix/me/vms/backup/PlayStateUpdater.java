/*
 * Applies one PlayStatus report to the presenter on the UI thread;
 * PlayToPresenter.onPlayStateChanged posts it. It first copies format, quality and bitrate into
 * the presenter, plus chapter, 3D, display mode and speed fields when the status carries player
 * info, and then lets onSourceChanged and showDeviceName react. Finally it maps the state string
 * onto the presenter's numeric playState, mirrors that into the player, and adjusts buttons,
 * progress, events or the activity. A state string matching none of the branches changes no state.
 */
package renterix.me.vms.backup;

import android.view.View;

import org.vidonme.lib.playto.PlayStatus;
import org.vidonme.lib.playto.PlayerInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.util.Logger;

/**
 * 处理播放器播放状态
 */
final class PlayStateUpdater implements Runnable {
    final PlayToPresenter controller;
    final PlayStatus status;

    PlayStateUpdater(PlayToPresenter controller, PlayStatus status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public final void run() {
        String playState = status.state;
        // Only the exact format string "vmf" sets isVmf; a null format gives false.
        controller.isVmf = "vmf".equals(status.format);
        controller.quality = status.quality;
        controller.bitrate = status.bitrate;
        Logger.debug("Quality: " + status.format + "  " + controller.quality);
        final PlayerInfo info = this.status.info;
        // Without info, the previous chapter, 3D, display mode and speed values are kept and the
        // source-change check is skipped.
        if (info != null) {
            controller.chapter = info.chapter;
            controller.chapterTotal = info.chapterTotal;
            controller.is3d = info.is3d;
            controller.displayMode = info.displayMode;
            controller.forwardSpeed = info.forwardSpeed;
            controller.rewindSpeed = info.rewindSpeed;
            // This may show the changed-source warning, or refresh the poster and title, before
            // the device label is updated below.
            controller.onSourceChanged(info.sourcePath, info.filePath,
                    info.title, info.posterUrl);
        }
        controller.showDeviceName();

        if ("prepare".equals(playState)) {
            Logger.debug("playState:PREPARE");
            controller.playState = 7;
            controller.player.setPlayState(controller.playState);
        } else if ("loading".equals(playState)) {
            // Both "loading" and "playing" map to 0, the value onClick treats as playing when it
            // chooses between pause and play.
            controller.playState = 0;
            controller.player.setPlayState(controller.playState);
            Logger.debug("playState:LOADING");
            controller.playPauseButton
                    .setImageResource(R.drawable.btn_playto_pause_selector);
        } else if ("playing".equals(playState)) {
            Logger.debug("playState:PLAYING");
            controller.playState = 0;
            controller.player.setPlayState(controller.playState);
            controller.playPauseButton
                    .setImageResource(R.drawable.btn_playto_pause_selector);
            // Normal playback ends any fast forward or rewind, so the next forward press starts
            // again at 2x and the next rewind at -2x.
            controller.ffIndex = 0;
            controller.rewIndex = 0;
            controller.forwardSpeed = null;
            controller.rewindSpeed = null;
            PlayToPresenter.sendEvent("refresh.playto.status", status);
        } else if ("pause".equals(playState)) {
            Logger.debug("playState:PAUSE");
            controller.playState = 1;
            controller.player.setPlayState(controller.playState);
            controller.playPauseButton
                    .setImageResource(R.drawable.btn_playto_paly_selector);
            // Paused reports refresh the bar from the reported position and duration;
            // updateProgress ignores a duration of zero or less.
            PlayerInfo playerStatus = this.status.info;
            if (null != playerStatus) {
                long duration = playerStatus.duration;
                long position = playerStatus.position;
                controller.updateProgress(duration, position);
            }
            PlayToPresenter.sendEvent("refresh.playto.status", status);
        } else if ("error".equals(playState)) {
            Logger.debug("playState:ERROR");
            // Drops the pending message 0 queued by requestProgress.
            controller.handler.removeMessages(0);
            controller.playState = 4;
            controller.player.setPlayState(controller.playState);
            controller.connectingView.setVisibility(View.GONE);
            controller.deviceNameView.setVisibility(View.VISIBLE);
            controller.deviceNameView.setText(R.string.playto_play_error);
            controller.setControlsEnabled(false);
            // Play/pause alone stays enabled, so tapping it in state 4 calls startCast to retry.
            controller.playPauseButton.setEnabled(true);
            controller.released = true;
        } else if ("stop".equals(playState)) {
            // A stop that follows an error is ignored, so the error message stays on screen
            // instead of the screen closing.
            if (controller.playState != 4) {
                controller.playState = 3;
                controller.player.setPlayState(controller.playState);
                PlayToPresenter.sendEvent("refresh.playto.close", null);
                Logger.debug("playState:STOP");
                if (controller.castDialog != null) {
                    controller.castDialog.dismiss();
                }
                controller.handler.removeMessages(0);
                // Result code 100 separates this device-side stop from finishWithResult, which
                // uses 99.
                controller.activity.setResult(100);
                controller.activity.finish();
            }
        }
    }
}
