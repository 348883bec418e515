/*
 * Turns gestures detected over the video into actions on the VideoGestureController that created
 * it, reading and writing its package-private fields directly. A confirmed single tap toggles the
 * controls, and a double tap pauses or resumes playback. A scroll is classified from its total
 * movement since the first touch: a vertical swipe on the right half changes media volume, one on
 * the left half changes window brightness, and a horizontal swipe that starts above the control
 * bar moves a pending seek position. gestureMode locks a swipe to the first kind recognised, and
 * the seek itself happens in the controller on ACTION_UP; only single taps still work while the
 * video is locked or gestures are disabled.
 */
package renterix.me.vms.backup;

import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.vidonme.player.RenterixVideoView;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ScreenUtil;
import renterix.me.vms.lib.util.TimeFormatter;

/**
 * 播放界面的单击、双击和滑动手势
 */
final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final VideoGestureController controller;
    
    VideoGestureListener(VideoGestureController gestureController)
    {
        this.controller=gestureController;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        Logger.debug(controller.tag, "onSingleTapConfirmed");
        // Visible controls are hidden at once and their pending timer is dropped; in landscape the
        // system bars are hidden too.
        if (controller.controlsVisible)
        {
            controller.cancelHide();
            controller.hideControls();
            if (controller.isLandscape())
                controller.setImmersive(false);
        } else
        {
            // In landscape the system bars are restored; a locked video then shows only the unlock
            // button, otherwise the controls appear with a fresh five-second timer.
            controller.scheduleHide();
            if (controller.isLandscape())
            {
                controller.setImmersive(true);
                boolean isLocked;
                isLocked = VideoGestureController.isVideoLocked();
                if (isLocked)
                { // 如果已经是锁屏状态则只显示解锁按钮
                    controller.unlockButton.setVisibility(View.VISIBLE);
                } else
                {
                    controller.cancelHide(); // 取消隐藏
                    controller.showControls(); // 显示
                    controller.scheduleHide(); // 隐藏
                }
            } else
            { // 竖屏时不支持锁屏操作
                // In portrait the hide scheduled above is cancelled, so the controls stay until
                // the next tap.
                controller.cancelHide(); // 取消隐藏
                controller.showControls(); // 显示
            }
        }
        // Consumed in every case.
        return true;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        // Both the lock state and the gesture setting must allow it; a playing video pauses, and
        // any other state with a video view resumes.
        boolean isLockedModel = VideoGestureController.isVideoLocked();
        if (!isLockedModel && controller.gestureEnabled)
        {
            if (!isLockedModel && controller.videoView != null && controller.videoView.isPlaying())
            {// 双击暂停
                controller.trackEvent("gesture_double_click_pause");
                controller.videoView.pause();
            } else if (!isLockedModel && controller.videoView != null)
            {// 双击开始
                controller.trackEvent("gesture_double_click_play");
                controller.videoView.resume();
            }
        }
        return true;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Returning false when locked or disabled leaves the scroll unhandled.
        boolean isLockedModel = VideoGestureController.isVideoLocked();
        if (!isLockedModel && controller.gestureEnabled)
        {
            // While the video is preparing, no gesture is handled; the default result is returned.
            if (!isLockedModel && controller.videoView != null && controller.videoView.getCurrentState() == RenterixVideoView.STATE_PREPARING)
            {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else
            {
                // Raw screen coordinates are used, so the half-screen split does not depend on the
                // view's position.
                float startX = e1.getRawX();
                float startY = e1.getRawY();
                float endY = e2.getRawY();
                float endX = e2.getRawX();
                // Both deltas are measured from the gesture's first event (e1), so they add up
                // over the whole swipe. upDistance is positive when the finger moves up and
                // rightDistance is positive when it moves right.
                float upDistance = startY - endY;
                float rightDistance = endX - startX;
                // If rightDistance is 0, float division gives infinity, which still counts as
                // vertical; if both deltas are 0 the ratios are NaN, every comparison below is
                // false and nothing changes.
                float verticalRatio = Math.abs(upDistance / rightDistance);
                float horizontalRatio = Math.abs(rightDistance / upDistance);
                DisplayMetrics metrics = controller.activity.getApplicationContext().getResources().getDisplayMetrics();
                // 横向滑动距离（厘米）
                float horizontalCm = (rightDistance / metrics.xdpi) * 2.54f;
                int windowWidth = ScreenUtil.getScreenWidth(controller.activity);
                int windowHeight = ScreenUtil.getScreenHeight(controller.activity);
                int barHeight = (int) controller.activity.getResources().getDimension(R.dimen.controllerbar_v_h);
                // A swipe counts as vertical when it moves more than twice as far up or down as
                // sideways; a start exactly at the middle falls through to the seek test.
                if (startX > windowWidth / 2 && horizontalRatio < 0.5 && verticalRatio > 2)
                {// 屏幕右侧上下滑动
                    // Runs only if no other gesture owns this swipe; the mode stays until
                    // ACTION_UP or the one-second indicator timer resets it.
                    if (controller.gestureMode == -1 || controller.gestureMode == 112)
                    {
                        controller.gestureMode = 112;
                        float percent = (upDistance) / windowHeight;
                        if (controller.gestureLayout.getVisibility() == View.VISIBLE)
                            controller.gestureLayout.setVisibility(View.GONE);
                        // A visible indicator means its close timer is pending, so that timer is
                        // cancelled instead of the indicator being shown again.
                        if (controller.sideGestureLayout.getVisibility() == View.VISIBLE)
                        {
                            controller.handler.removeMessages(1);
                        } else
                        {
                            controller.sideGestureLayout.setVisibility(View.VISIBLE);
                        }
                        // The base volume is read once per swipe, so each move sets an absolute
                        // level from the start, not an increment.
                        if (controller.volume == -1)
                        {
                            if (controller.volume < 0)
                                controller.volume = 0;
                            controller.volume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            Logger.debug(controller.tag, "mVolume" + controller.volume);
                        }
                        // E.g. max 15, start 5 and a 640 px upward swipe on a 1920 px screen:
                        // percent 0.333, (int)(15 × 0.333) = 4, new volume 9, then clamped to
                        // 0..max.
                        int newVolume = (int) (controller.maxVolume * percent) + controller.volume;
                        if (newVolume > controller.maxVolume)
                        {
                            newVolume = controller.maxVolume;
                        } else if (newVolume < 0)
                        {
                            newVolume = 0;
                        }
                        // Flag 0 changes the volume without showing the system volume UI.
                        controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                        // 变更进度条
                        int shownPercent = (newVolume * 100) / controller.maxVolume;
                        controller.sideGestureText.setText(shownPercent + "%");// 变更提示文字
                        // 变更图标
                        if (shownPercent == 0)
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_volume_silence);
                        } else if (shownPercent < 50 && 0 < shownPercent)
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_volume_small);
                        } else if (50 <= shownPercent && shownPercent < 100)
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_volume_medium);
                        } else
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_volume_high);
                        }
                        // Message 1 closes the indicator one second after the last update.
                        controller.handler.sendEmptyMessageDelayed(1, 1000L);
                    }
                } else if (startX < windowWidth / 2 && horizontalRatio < 0.5 && verticalRatio > 2)
                {// 屏幕左侧上下滑动
                    if (controller.gestureMode == -1 || controller.gestureMode == 111)
                    {
                        controller.gestureMode = 111;
                        float percent = (upDistance) / windowHeight;
                        if (controller.sideGestureLayout.getVisibility() == View.VISIBLE)
                        {
                            controller.handler.removeMessages(2);
                        } else
                        {
                            controller.sideGestureLayout.setVisibility(View.VISIBLE);
                        }
                        controller.sideGestureLayout.setVisibility(View.VISIBLE);
                        // A negative window value, meaning no override, makes the swipe start from
                        // 0.5.
                        if (controller.startBrightness < 0)
                        {
                            controller.startBrightness = controller.activity.getWindow().getAttributes().screenBrightness;
                            if (controller.startBrightness <= 0.00f)
                                controller.startBrightness = 0.50f;
                            if (controller.startBrightness < 0.01f)
                                controller.startBrightness = 0.01f;
                        }
                        WindowManager.LayoutParams attributes = controller.activity.getWindow().getAttributes();
                        // E.g. start 0.4 plus a 960 px upward swipe on a 1920 px screen gives 0.9;
                        // results are kept between 0.01 and 1.0.
                        attributes.screenBrightness = controller.startBrightness + percent;
                        if (attributes.screenBrightness > 1.0f)
                            attributes.screenBrightness = 1.0f;
                        else if (attributes.screenBrightness < 0.01f)
                            attributes.screenBrightness = 0.01f;
                        controller.activity.getWindow().setAttributes(attributes);
                        // Stored on the controller as the current brightness.
                        controller.brightness = attributes.screenBrightness;
                        // 变更进度条
                        int shownPercent = (int) Math.floor(controller.brightness * 100);
                        controller.sideGestureText.setText(shownPercent + "%");// 变更提示文字
                        // 变更图标
                        if (shownPercent < 50)
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_bringhtness_small);
                        } else if (shownPercent < 100)
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_bringhtness_medium);
                        } else
                        {
                            controller.sideGestureIcon.setImageResource(R.drawable.show_bringhtness_high);
                        }
                        // The controls' hide timer is cancelled during brightness swipes, and
                        // message 2 closes the indicator a second after the last update.
                        controller.cancelHide();
                        controller.handler.sendEmptyMessageDelayed(2, 1000L);
                    }
                } else if ((startX < windowWidth && startY < windowHeight - barHeight) || (startX > windowWidth && startY < windowHeight - barHeight))
                {
                    Logger.debug("test", "x" + rightDistance + "coefy" + verticalRatio + "coefx" + horizontalRatio + "ab" + Math.abs(horizontalCm));

                    // Needs more than 1 cm of sideways travel and over twice as much horizontal as
                    // vertical movement.
                    if (Math.abs(horizontalCm) > 1 && verticalRatio < 0.5 && horizontalRatio > 2)
                        if (controller.gestureMode == -1 || controller.gestureMode == 110)
                        {// 快进
                            controller.gestureMode = 110;
                            // Half the screen width maps to the whole duration; e.g. 270 px to the
                            // right on a 1080 px screen is 0.5, half the video.
                            float percent = rightDistance / windowWidth * 2;
                            long videoLength = controller.videoView.getDuration();
                            // With a zero duration nothing is sought.
                            if (videoLength != 0)
                            {
                                if (percent != 0)
                                    controller.seeking = true;// 如果有滑动则置状态为正在拖动
                                if (controller.sideGestureLayout.getVisibility() == View.VISIBLE)
                                    controller.sideGestureLayout.setVisibility(View.GONE);
                                if (controller.gestureLayout.getVisibility() == View.VISIBLE)
                                    controller.handler.removeMessages(3);
                                else
                                    controller.gestureLayout.setVisibility(View.VISIBLE);
                                // The playback position is captured once per swipe as the base.
                                if (controller.gesturePosition == -1)
                                    controller.gesturePosition = controller.videoView.getCurrentPosition();
                                controller.seekPosition = (long) (videoLength * percent) + controller.gesturePosition;// 滑动距离映射的视频位置
                                // The shown position moves in 1.5 s steps per callback: forward
                                // when seekPosition rose since the previous callback, back
                                // otherwise. prevSeekPosition is 0 on the first callback of a
                                // swipe.
                                controller.gesturePosition = (controller.seekPosition > controller.prevSeekPosition) ? (controller.gesturePosition + 1500)
                                        : (controller.gesturePosition - 1500);
                                Logger.debug("test", "gestureTime" + controller.gesturePosition);
                                // seekDirection feeds the analytics event sent on ACTION_UP.
                                if (controller.prevSeekPosition > controller.seekPosition)
                                {
                                    controller.seekDirection = 211;
                                    controller.gestureIcon.setImageResource(R.drawable.show_retreat);
                                } else
                                {
                                    controller.seekDirection = 210;
                                    controller.gestureIcon.setImageResource(R.drawable.show_advance);
                                }
                                controller.prevSeekPosition = controller.seekPosition;
                                // Clamped into 0..duration before display; ACTION_UP applies it
                                // and backs off 30 s if it is at the end.
                                if (controller.gesturePosition > videoLength)
                                {// 避免滑动超过最大范围
                                    controller.gesturePosition = videoLength;
                                } else if (controller.gesturePosition < 0)
                                {
                                    controller.gesturePosition = 0;
                                }
                                controller.gestureText.setText(TimeFormatter.format(controller.gesturePosition));// 变更文字
                                // The controls' hide timer is cancelled, and message 3 closes the
                                // seek indicator one second after the last update.
                                controller.cancelHide();
                                controller.handler.sendEmptyMessageDelayed(3, 1000L);
                            }
                        }
                }
            }
            // Returns the default result, which is false for SimpleOnGestureListener.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        
        return false;
    }
}
