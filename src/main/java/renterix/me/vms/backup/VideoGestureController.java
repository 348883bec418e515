/*
 * Drives the video player's touch gestures and its auto-hiding controls. The activity builds it,
 * calls bindViews once its layout exists, and forwards each touch to handleTouch. The gesture
 * detector passes taps and scrolls to VideoGestureListener, which writes the shared per-swipe
 * fields (gestureMode, volume, startBrightness, seek positions); ACTION_UP then applies any seek
 * and resets them. All delayed work goes through one handler: message 4 hides the controls, 8
 * hides the unlock button, and 1, 2 and 3 hide the gesture indicators. The lock flag lives in
 * preferences, and unregister undoes the registration made in the constructor.
 */
package renterix.me.vms.backup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.vidonme.player.RenterixVideoView;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.control.ControlCallback;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.ui.view.VideoControllerView;

/**
 * 手势控制 区分 快进快退、音量、屏幕亮度等手势 和 控制条的显示与隐藏
 */
@SuppressLint({ "InlinedApi", "HandlerLeak" })
@TargetApi(16)
public final class VideoGestureController implements View.OnSystemUiVisibilityChangeListener, ControlCallback, EventListener
{
    final String tag = "GestureController";
    
    // Custom andriod layer
    RenterixVideoView videoView;
    
    // Player
    Activity activity;
    
    // video gesture
    AudioManager audioManager;
    
    // Stream volume captured when a volume swipe starts; -1 means not captured yet, and ACTION_UP
    // sets it back to -1.
    int volume = -1; // 音量
    
    int maxVolume; // 最大音量
    
    // Window brightness captured when a brightness swipe starts, -1 until then; each move adds its
    // offset to this base rather than to the last value.
    float startBrightness = -1; // 亮度
    
    // Target from the latest move, the start position plus the swipe mapped onto the duration; it
    // is compared with prevSeekPosition to pick the step direction.
    long seekPosition = 0;
    
    // Set only once a horizontal swipe has moved the position; only then does ACTION_UP seek.
    boolean seeking = false; // 是否快进或者后退
    
    ImageView gestureIcon;
    
    TextView gestureText; // 手势（快进/后退）提示控件
    
    ImageView sideGestureIcon;
    
    TextView sideGestureText; // 手势（音量／亮度）提示控件
    
    View gestureLayout;
    
    View sideGestureLayout;
    
    private SeekBar progressBar;
    
    // 手势控制是否可用
    boolean gestureEnabled = false;
    
    // video control
    // 锁屏时解锁的按钮
    public ImageButton unlockButton;
    
    long prevSeekPosition = 0l;
    
    // Position shown during a seek swipe and finally sought to; -1 means no seek swipe has begun,
    // and ACTION_UP seeks only when it is not -1.
    long gesturePosition = -1;
    
    float brightness = -1f;
    
    // Lets message 4 and a single tap know which way to toggle the title and controller bar.
    boolean controlsVisible = true;
    
    // Last system UI flags, XORed with the new ones to find which bits changed.
    private int lastUiVisibility;
    
    private VideoControllerView controllerView;
    
    /** 运动控制的手势 */
    private GestureDetector gestureDetector;
    
    /** 当前手势类型：110 快进快退，111 亮度，112 音量 */
    int gestureMode = -1;
    
    /** 前进还是后退的mode：210 前进，211 后退 */
    int seekDirection = -1;
    
    private View titleLayout;
    
    @SuppressWarnings("deprecation")
    @TargetApi(16)
    public VideoGestureController(Activity activity)
    {
        this.activity = activity;
        VMSApp.getInstance().register(this);
        // handle the audio
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Any stored value other than -1 is applied to this window at once; a value of zero or
        // below becomes 0.5.
        brightness = PreferenceStore.getFloat("brightness");
        if (brightness != -1)
        {
            WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
            if (brightness <= 0.00f)
                brightness = 0.5f;
            if (brightness < 0.01f)
                brightness = 0.01f;
            lp.screenBrightness = brightness;
            this.activity.getWindow().setAttributes(lp);
        }
        
        // Taps and scrolls fed through handleTouch are interpreted by VideoGestureListener, which
        // reads and writes this controller's fields.
        gestureDetector = new GestureDetector(this.activity, new VideoGestureListener(this));
        View decorView = this.activity.getWindow().getDecorView();
        // Lets the controller react when the system bars come back; see
        // onSystemUiVisibilityChange.
        decorView.setOnSystemUiVisibilityChangeListener(this);
        gestureEnabled = PreferenceStore.getBoolean("gestrue_control", true);
    }
    
    // Must run before any gesture reaches the listener and before handler messages 1 to 3 or 8
    // fire, because those paths use these views directly.
    public final void bindViews(Activity activity,VideoControllerView controllerView)
    {
        this.controllerView=controllerView;
        unlockButton = (ImageButton) activity.findViewById(R.id.mediaplayer_unlock);
        unlockButton.setOnClickListener(unlockClickListener);
        
        gestureLayout = activity.findViewById(R.id.ll_gestrue_up_down);
        gestureIcon = (ImageView) gestureLayout.findViewById(R.id.iv_gesture);
        gestureText = (TextView) gestureLayout.findViewById(R.id.tv_gesture);
        sideGestureLayout = activity.findViewById(R.id.ll_gestrue_right_left);
        sideGestureIcon = (ImageView) activity.findViewById(R.id.iv_gesture_left);
        sideGestureText = (TextView) activity.findViewById(R.id.tv_gesture_right);
        
        progressBar= (SeekBar) activity.findViewById(R.id.videocontrollerseekbarview_progress_id);
        
        sideGestureLayout.setVisibility(View.GONE);
        gestureLayout.setVisibility(View.GONE);
        
        videoView = (RenterixVideoView) activity.findViewById(R.id.video_player_activity_videoview_id);
        titleLayout = activity.findViewById(R.id.player_title_layout);
        
        // The widest text, "100%", sets the indicator's minimum width, so the box does not resize
        // as the percentage changes.
        float width = sideGestureText.getPaint().measureText("100%");
        
        sideGestureText.setMinWidth((int) width);
        
        progressBar.setMax(1000);
        
        // Removing any pending hide first leaves one hide timer, five seconds from now.
        cancelHide();
        scheduleHide();
    }
    
    /**
     * Public methods
     */
    // 处理移动事件
    public final boolean handleTouch(MotionEvent event)
    {
        if (gestureDetector != null)
        {
            // The detector sees each event first, so tap and scroll handling runs before the
            // ACTION_UP cleanup below.
            gestureDetector.onTouchEvent(event);
        }
        
        // 获取actionMaskBits.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // seeking is set only by a horizontal swipe in VideoGestureListener, so taps and
                // volume or brightness swipes skip the seek.
                if (seeking)
                { // 判断是否滑动了
                    cancelHide(); // 取消隐藏操作控制
                    scheduleHide(); // 重新计时隐藏
                    if (videoView != null && gesturePosition != -1)
                    { // 快进或者后退
                        long duration = videoView.getDuration();
                        // A negative target becomes 0. A target at or past the end is pulled back
                        // 30 seconds, floored at 0; e.g. 600000 on a 600000 ms video seeks to
                        // 570000.
                        if (gesturePosition < 0)
                            gesturePosition = 0;
                        // 到达结尾时回退30秒
                        if (gesturePosition >= duration)
                            gesturePosition = Math.max(gesturePosition - 30000L, 0);
                        videoView.seekTo(gesturePosition);
                    }
                }
                // Per-swipe state is reset, so the next swipe captures fresh base values and may
                // take any mode.
                volume = -1;
                startBrightness = -1;
                seekPosition = 0;
                prevSeekPosition = 0;
                gesturePosition = -1;
                seeking = false;
                // Reports which gesture just ended; if an indicator timer (message 1, 2 or 3)
                // fired during the swipe, gestureMode is already -1 and nothing is reported.
                switch (gestureMode)
                {
                    case 110:
                        if (seekDirection == 210)
                            trackEvent("gesture_fast_forward");
                        else
                            trackEvent("gesture_fast_rewind");
                        break;
                    case 111:
                        trackEvent("gesture_brightness_adjusting");
                        break;
                    case 112:
                        trackEvent("gesture_volume_adjusting");
                        break;
                    default:
                        break;
                }
                seekDirection = -1;
                gestureMode = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        
        // The event is always consumed.
        return true;
    }
    
    // Sends a named analytics event for the activity.
    void trackEvent(String name)
    {
        MobclickAgent.onEvent(activity, name);
    }
    
    /**
     * gesture controll
     */
    private final View.OnClickListener unlockClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Unlocking hides the button, clears the stored lock, drops the pending unlock-button
            // hide and shows the controls with a fresh five-second timer.
            unlockButton.setVisibility(View.GONE);
            setVideoLock(false);
            handler.removeMessages(8);
            cancelHide(); // 取消隐藏
            showControls(); // 显示
            scheduleHide(); // 隐藏
        }
    };
    
    @Override
    public final void cancelHide()
    {
        // Removes every pending hide-controls message.
        handler.removeMessages(4);
    }
    
    /**
     * Lock
     */
    public static boolean isVideoLocked()
    {
        // The lock state is kept in preferences, so it persists and both static methods work
        // without an instance.
        return PreferenceStore.getBoolean("videolock", false);
    }
    
    public static void setVideoLock(boolean state)
    {
        PreferenceStore.putBoolean("videolock", state);
    }
    
    @Override
    public final void scheduleHide()
    {
        // Controls hide after five seconds unless cancelHide runs first; callers cancel before
        // scheduling so that timers do not stack.
        handler.sendEmptyMessageDelayed(4, 5000L);
    }
    
    public Handler handler = new Handler()
    {// 如果一段时间内没有接收到动作则隐藏音量/快进指示layout
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // In landscape, hiding the controls also hides the system bars.
                case 4: // 隐藏控制条
                    if (controlsVisible)
                    {
                        hideControls();
                        if (isLandscape())
                            setImmersive(false);
                    }
                    break;
                case 8: // 隐藏解锁按钮
                    unlockButton.setVisibility(View.GONE);
                    break;
                // Messages 1 to 3 close an indicator one second after the last swipe update and
                // free gestureMode, so a different gesture can start.
                case 1: // 音量
                    sideGestureLayout.setVisibility(View.GONE);
                    gestureMode = -1;
                    break;
                case 2: // 亮度
                    sideGestureLayout.setVisibility(View.GONE);
                    gestureMode = -1;
                    break;
                case 3: // 快进快退
                    gestureLayout.setVisibility(View.GONE);
                    gestureMode = -1;
                    break;
            }
        }
    };


    
    /*
     * Auxiliary methods
     */
    public final boolean isLandscape()
    {
        // Any orientation other than landscape counts as portrait.
        switch (activity.getResources().getConfiguration().orientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            default:
                return false;
        }
    }
    
    @TargetApi(16)
    public final void setImmersive(boolean show)
    {
        // Does nothing once the activity is finishing.
        if (this == null || activity.isFinishing())
            return;
        // Immersive
        int flags;
        // true keeps the bars visible but lays content out behind them; false also hides the
        // navigation and status bars and sets low profile.
        if (show)
        {// 1792
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else
        {// 1799
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility)
    {
        // Save the current state for the next time
        int diff = lastUiVisibility ^ visibility;
        lastUiVisibility = visibility;
        
        // Check if there is some action to perform on the controlBar, if set
        boolean isLocked;
        isLocked = PreferenceStore.getBoolean("videolock", false);
        // A bit set in diff changed since the last call; here, HIDE_NAVIGATION moving from set to
        // clear means the navigation bar has just come back.
        if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0)
        {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
            {
                // Unlocked: the controls show with a new five-second timer. Locked: only the
                // unlock button shows, and message 8 hides it after three seconds.
                if (!activity.isFinishing() && !isLocked)
                {
                    cancelHide();
                    showControls();
                    scheduleHide();
                }
                if (isLocked)
                {
                    if (unlockButton != null)
                        unlockButton.setVisibility(View.VISIBLE);
                    if (handler != null)
                    {
                        handler.removeMessages(8);
                        handler.sendEmptyMessageDelayed(8, 3000L);
                    }
                }
            }
        }
    }

    /**
     * Bus receiver
     */
    @Override
    public final void handleEvent(MessageEvent messageEvent)
    {
        // Another component can ask for the controls to be shown again with a fresh hide timer.
        if ("reset_Videoplayer_ControllerView".equals(messageEvent.getName()))
        {// 重置状态
            showControls();
            cancelHide();
            scheduleHide();
        }
    }
    
    public final void unregister()
    {
        // Undoes the registration made in the constructor.
        VMSApp.getInstance().unregister(this);
    }
    
    // ################## Show & Hide Controls ########################
    
    public final void showControls()
    {
        // Views not yet bound are skipped, so this may be called before bindViews.
        if (titleLayout != null)
            titleLayout.setVisibility(View.VISIBLE);
        if (controllerView != null)
            controllerView.show();
        controlsVisible = true;
    }
    
    public final void hideControls()
    {
        if (titleLayout != null)
            titleLayout.setVisibility(View.GONE);
        if (controllerView != null)
            controllerView.hide();
        controlsVisible = false;
    }
}
