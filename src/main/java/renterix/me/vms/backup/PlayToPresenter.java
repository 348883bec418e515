/*
 * Controls playback on a remote device: it binds the screen's views, registers itself with the
 * player from ConnectionManager for connect, disconnect, status, error and request callbacks, and
 * turns taps and volume keys into player commands. Callbacks are handed to the UI thread as
 * Runnables such as PlayStateUpdater, which write back into this class's package-visible fields.
 * The numeric playState is shared with those Runnables and mirrored into the player with
 * setPlayState; handler message 0 follows each progress request and message 1 carries the
 * warning's slide-out animation. readIntent and bindViews must run before play, startCast or any
 * callback touches the views.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.util.ImageUrlBuilder;
import org.vidonme.lib.playto.ConnectListener;
import org.vidonme.lib.connection.ConnectionManager;
import org.vidonme.lib.playto.DisconnectListener;
import org.vidonme.lib.playto.ErrorListener;
import org.vidonme.lib.connection.LoadingIndicator;
import org.vidonme.lib.playto.PlayStatus;
import org.vidonme.lib.playto.PlayToRequest;
import org.vidonme.lib.playto.RequestHandler;
import org.vidonme.lib.playto.StatusListener;
import renterix.me.common.bean.MediaInfo;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.core.Preferences;
import renterix.me.vms.dialog.CastDialog;
import renterix.me.vms.dialog.DeviceSelectDialog;
import renterix.me.vms.dialog.PlayToVideoSettingDialog;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.view.GestureView;
import renterix.me.vms.ui.view.RoundRectangleImageView;

public final class PlayToPresenter extends BaseController implements
        View.OnClickListener, RequestHandler, ConnectListener, DisconnectListener, StatusListener,
        ErrorListener, EventListener {

    /**
     * The view of the connecting device information.
     */
    public TextView deviceNameView;
    /**
     * The view of the movie cover.
     */
    public RoundRectangleImageView posterView;
    /**
     * The view of the playing progress.
     */
    public ProgressBar seekBar;
    /**
     * The view of the current time of the movie.
     */
    public TextView currentTimeView;
    /**
     * The view of the whole time of the movie.
     */
    public TextView endTimeView;
    /**
     * The button of the changing out put device.
     */
    public ImageView devicesButton;
    /**
     * The button of rewind.
     */
    public ImageView rewindButton;

    /**
     * The button of volume settings.
     */
    public ImageView volumeButton;
    /**
     * The button of playing or pause.
     */
    public ImageView playPauseButton;
    /**
     * The button of finish playing.
     */
    public ImageView finishButton;
    /**
     * The button of fast forward,
     */
    public ImageView forwardButton;
    /**
     * The button of the settings.
     */
    public ImageView settingsButton;
    /**
     * The view group of several connecting views.
     */
    public View connectingView;
    /**
     * Gets a bottom-to-top three-colour gradient background in bindViews.
     */
    public View contentView;

    public PlayToPresenter(final FragmentActivity activity, Handler handler) {
        super(activity, handler);

        // The player is obtained statically from ConnectionManager, and each listener slot and
        // requestHandler below is pointed at this instance.
        player = ConnectionManager.getPlayer();
        player.setConnectListener(this);
        player.requestHandler = this;
        player.setDisconnectListener(this);
        player.setStatusListener(this);
        player.setErrorListener(this);
        // Poster images are cached in memory and on disk, reset before each load, decoded with
        // integer subsampling and RGB_565, which uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * the forward speed array.
     */
    private static final int[] forwardSteps = new int[]{
            2, 4, 8, 16, 32
    };

    /**
     * the rewind speed array.
     */
    private static final int[] rewindSteps = new int[]{
            -2, -4, -8, -16, -32
    };

    /**
     * The cast dialog.
     */
    CastDialog castDialog;

    /**
     * The poster url.
     */
    private String posterUrl;
    /**
     * The backdrop url.
     */
    private String backdropUrl;
    /**
     * The movie title.
     */
    String title;
    /**
     * The file path.
     */
    String filePath;
    /**
     * The resolution of the movie.
     */
    private String resolution;
    /**
     * Id of the season.
     */
    private int seasonId;
    /**
     * Id of the episode.
     */
    private int episodeId;
    /**
     * Id of the tv show.
     */
    private int tvShowId;
    /**
     * Id of the library.
     */
    private int libraryId;
    /**
     * Device label preferred by showDeviceName; read from the intent and replaced by switchDevice.
     */
    String serverName;
    /**
     * The index of the fast forward.
     */
    int ffIndex = 0;
    /**
     * The index of the rewind.
     */
    int rewIndex = 0;

    /**
     * The view of the volume setting layout.
     */
    private RelativeLayout volumeLayout;
    /**
     * The volume up button.
     */
    private ImageButton volumeUpButton;
    /**
     * The volume down button.
     */
    private ImageButton volumeDownButton;
    /**
     * The volume dialog button.
     */
    private ImageButton volumeDialogButton;
    /**
     * The view of the movie title.
     */
    private TextView titleView;

    /**
     * Whether casting is stopped once the connection is established.
     */
    boolean active = false;

    /**
     * The current state of playing.
     */
    int playState = -1;
    /**
     * The duration of the movie.
     */
    long duration = -1;
    /**
     * Whether the video is 3D.
     */
    boolean is3d = false;
    /**
     * The display mode.
     */
    String displayMode = "auto";
    /**
     * The instance of the {@link LoadingIndicator}.
     */
    LoadingIndicator player;
    /**
     * Judge it is vmf file or not.
     */
    boolean isVmf = false;
    /**
     * The source url.
     */
    String sourceUrl;

    /**
     * Judge the {@link LoadingIndicator} is released.
     */
    boolean released = false;

    /**
     * From the "playmode" extra, default 1; it is only passed on to castMedia.
     */
    private int playMode = 1;

    /**
     * the rewind speed.
     */
    String rewindSpeed;
    /**
     * the forward speed.
     */
    String forwardSpeed;

    private LinearLayout gestureMenuLayout;
    private LinearLayout gestureBackLayout;

    /**
     * Static, so DisconnectNotifier and play reach it through the class; bindViews assigns it and
     * must have run before either of them.
     */
    static LinearLayout warningLayout;
    private TextView warningText;

    private GestureView gestureView;
    /**
     * The option of the images.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Text quality.
     */
    String quality;
    /**
     * Text bitrate.
     */
    String bitrate;
    /**
     * Now is chapter.
     */
    int chapter;
    /**
     * Whole chapter.
     */
    int chapterTotal;

    /**
     * Message 0 is queued one second after each progress request and removed whenever progress
     * requests should stop; message 1 carries a slide-out animation for the warning.
     */
    final PlayToHandler handler = new PlayToHandler(this);

    /**
     * Updates the progress bar and the time labels.
     */
    void updateProgress(long duration, long position) {
        // A zero or negative duration leaves the bar, the labels and the stored duration
        // untouched, which also avoids dividing by zero.
        if (duration > 0) {
            this.duration = duration;
            // Scales to the bar maximum of 1000 set in bindViews, multiplying first in long
            // arithmetic: position 30000 of duration 120000 gives 30000000 / 120000 = 250.
            long progress = 1000L * position / duration;
            seekBar.setProgress((int) progress);
            String time = TimeFormatter.format(position);
            if (currentTimeView != null) {
                currentTimeView.setText(time);
            }
            if (endTimeView != null) {
                endTimeView.setText(TimeFormatter.format(duration));
            }
        }
    }

    /**
     * Resets the playing state and plays the source on another device.
     */
    void switchDevice(String sourceUrl, int playState, String serverName) {
        // Stops player updates and drops both pending handler messages before the views are reset
        // for the new device.
        player.stopUpdates();
        handler.removeMessages(1);
        handler.removeMessages(0);
        is3d = false;
        displayMode = "auto";
        seekBar.setProgress(0);
        connectingView.setVisibility(View.VISIBLE);
        deviceNameView.setVisibility(View.GONE);
        released = false;
        this.serverName = serverName;
        // State 5 is one of the values release and isReleased treat as releasable.
        this.playState = 5;
        player.setPlayState(this.playState);
        // The playState argument, not this.playState, is what play forwards to the player.
        play(sourceUrl, playState);
    }

    /**
     * Shows the name of the device the video is played on.
     */
    void showDeviceName() {
        String label;
        // Falls back to the player's own server name when none was given; if both are empty, the
        // connecting view and label stay as they are.
        if (TextUtils.isEmpty(serverName)) {
            label = player.getServerName();
        } else {
            label = serverName;
        }
        if (!TextUtils.isEmpty(label)) {
            connectingView.setVisibility(View.GONE);
            deviceNameView.setVisibility(View.VISIBLE);
            // The string resource holds a "|" placeholder that is replaced by the label.
            deviceNameView.setText(context.getString(R.string.playto_where).replace("|", label));
        }
    }

    /**
     * Stop cast.
     */
    public final void stopCast() {
        // Does nothing when no player is set.
        if (player != null) {
            player.stopCast();
        }
    }

    /**
     * Play.
     */
    public final void play(String sourceUrl, int playState) {
        // Disables the controls and hides the warning until the device reports back; ResumeUpdater
        // enables the controls again after a connection.
        this.sourceUrl = sourceUrl;
        setControlsEnabled(false);
        warningLayout.setVisibility(View.GONE);
        this.released = false;
        // State 5 makes release and isReleased treat the session as releasable until a status
        // report changes it.
        this.playState = 5;
        player.play(sourceUrl, playState);
    }

    /**
     * Set active.
     *
     * @param active active
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Reads the playback extras from the activity intent.
     */
    public final void readIntent() {
        // Missing extras fall back to null for strings, -1 for the show, season and episode ids,
        // and 1 for library id and play mode; these values feed startCast and loadPoster.
        final Intent intent = activity.getIntent();
        posterUrl = intent.getStringExtra("poster_url_key");

        backdropUrl = intent.getStringExtra("backdrop_url_key");
        title = intent.getStringExtra("title_key");
        filePath = intent.getStringExtra("file_key");
        resolution = intent.getStringExtra("resolution_key");

        tvShowId = intent.getIntExtra("idTVshow", -1);
        libraryId = intent.getIntExtra("idLib", 1);

        seasonId = intent.getIntExtra("season_id", -1);
        episodeId = intent.getIntExtra("episode_id", -1);
        playMode = intent.getIntExtra("playmode", 1);
        serverName = intent.getStringExtra("serverName");

        // Registers for app events handled in handleEvent; release removes the registration.
        VMSApp.getInstance().addEventListener(this);

    }

    @Override
    public final void handleEvent(final MessageEvent messageEvent) {
        final String flag = messageEvent.getName();
        // Either network-loss event ends the session with the result extra "play" set to true.
        if ("resfresh.not.networK".equals(flag)
                || "refresh.no.wifi.network".equals(flag)) {
            finishWithResult(true);
        }
    }

    /**
     * Bind views.
     */
    public final void bindViews(View view) {

        deviceNameView = (TextView) view
                .findViewById(R.id.tv_play_devices_name);
        posterView = (RoundRectangleImageView) view
                .findViewById(R.id.iv_poster);
        FrameLayout posterFrame = (FrameLayout) view.findViewById(R.id.post_fr);
        // If decoding the shadow bitmap runs out of memory, the poster frame simply keeps its
        // default background.
        try {
            Bitmap shadowBitmap = BitmapUtils.decodeResource(activity,
                    R.drawable.playto_img_bg);
            BitmapDrawable shadowDrawable = new BitmapDrawable(
                    activity.getResources(), shadowBitmap);
            posterFrame.setBackgroundDrawable(shadowDrawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        seekBar = (ProgressBar) view.findViewById(R.id.seekbar);
        currentTimeView = (TextView) view.findViewById(R.id.tv_currenttime);
        endTimeView = (TextView) view.findViewById(R.id.tv_endtime);

        devicesButton = (ImageView) view.findViewById(R.id.iv_play_devices);

        rewindButton = (ImageView) view.findViewById(R.id.iv_paly_back);
        volumeButton = (ImageView) view.findViewById(R.id.iv_playto_volume);

        playPauseButton = (ImageView) view.findViewById(R.id.iv_paly_pause);

        finishButton = (ImageView) view.findViewById(R.id.iv_paly_finish);

        forwardButton = (ImageView) view.findViewById(R.id.iv_paly_forword);

        settingsButton = (ImageView) view.findViewById(R.id.iv_palysetting);

        warningText = (TextView) view.findViewById(R.id.playto_warning_tv);

        volumeLayout = (RelativeLayout) view
                .findViewById(R.id.rl_playto_volume);
        volumeUpButton = (ImageButton) view
                .findViewById(R.id.ib_playto_colume_up);
        volumeDialogButton = (ImageButton) view
                .findViewById(R.id.ib_playtodialog_colume_dialog);
        volumeDownButton = (ImageButton) view
                .findViewById(R.id.ib_playto_colume_down);
        // Hidden until onSourceChanged finds the device playing another source.
        warningLayout = (LinearLayout) view.findViewById(R.id.playto_warning_ll);
        warningLayout.setVisibility(View.GONE);
        contentView = view.findViewById(R.id.view_content);
        // Three colour resources form the gradient, listed from bottom to top.
        int[] colors = {activity.getResources()
                .getColor(R.color.c_00afe7),
                activity.getResources()
                        .getColor(R.color.c_23d1e3),
                activity.getResources()
                        .getColor(R.color.c_cc41f0e2)};
        GradientDrawable subjectDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colors);

        contentView.setBackgroundDrawable(subjectDrawable);
        connectingView = view.findViewById(R.id.ll_connecting);

        // One listener, onClick, dispatches all of these by view id.
        devicesButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        volumeDialogButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);

        if (seekBar != null) {
            // Only a real SeekBar is draggable and gets the seek listener; a plain ProgressBar
            // just displays progress.
            if (seekBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) seekBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // Max 1000 matches the per-mille value computed in updateProgress.
            seekBar.setMax(1000);
        }
        seekBar.setProgress(0);
        // 添加手势
        gestureMenuLayout = (LinearLayout) view.findViewById(R.id.btn_gesture_menu);
        gestureMenuLayout.setOnClickListener(this);
        gestureBackLayout = (LinearLayout) view.findViewById(R.id.btn_gesture_back);
        gestureBackLayout.setOnClickListener(this);
        gestureView = (GestureView) view.findViewById(R.id.RemoteXboxGestureViewZone);
        // Swipes on the gesture zone go to PlayToGestureListener, which receives this presenter.
        gestureView.setGestureListener(new PlayToGestureListener(this));
        ImageView gestureTip = (ImageView) view.findViewById(R.id.gesture_tip_id);
        // The gesture tip image is decoded and shown only while the "gesture_tip" preference is
        // still 0.
        int gestureIntro = Preferences.getInt("gesture_tip", 0);
        if (0 == gestureIntro) {
            gestureTip.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.gesture_tips));
            gestureTip.setVisibility(View.VISIBLE);
        } else {
            gestureTip.setVisibility(View.GONE);
        }
        // GestureTipClickListener gets both this presenter and the tip view it belongs to.
        gestureTip.setOnClickListener(new GestureTipClickListener(this, gestureTip));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public static void doNothing() {

    }

    /**
     * Release all the data.
     */
    public final void release() {
        // Drops both pending handler messages and the app event registration whether or not the
        // player is released.
        handler.removeMessages(1);
        handler.removeMessages(0);
        VMSApp.getInstance().removeEventListener(this);
        // The player is released only in states 5, 3, 6 or 4, or once released was set; in state 0
        // or 1, set while playing or paused, no release is scheduled.
        if (playState == 5
                || playState == 3
                || playState == 6
                || playState == 4
                || released) {
            Logger.debug("onDestroy release" + playState);
            if (player != null) {
                // After state 3 the release waits 500 ms, otherwise it is posted with no delay;
                // DelayedReleaser runs it from the handler.
                final long delay = playState == 3 ? 500
                        : 0;
                handler.postDelayed(new DelayedReleaser(this), delay);
            }
        }
    }

    @Override
    public final void onError(Exception error, String msg) {

    }

    @Override
    public final void onClick(View v) {
        // Clicks from every bound button arrive here; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.iv_paly_pause:
                // In state 4, set after an error report, the play/pause button restarts casting
                // instead.
                if (playState == 4) {
                    startCast();
                } else {
                    Logger.debug("playPause" + playState);
                    // State 0 is sent pause and becomes 1; any other state, including 1, 5 or 7,
                    // is sent play and becomes 0.
                    if (playState == 0) {
                        player.sendCommand("pause", null);
                        playState = 1;
                        player.setPlayState(playState);
                        playPauseButton.setImageResource(R.drawable.btn_playto_paly_selector);
                    } else {
                        player.sendCommand("play", null);
                        playState = 0;
                        player.setPlayState(playState);
                        playPauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
                        // Resuming resets fast forward and rewind so the next press starts at the
                        // slowest step.
                        ffIndex = 0;
                        rewIndex = 0;
                        forwardSpeed = null;
                        rewindSpeed = null;
                    }
                }

                break;
            case R.id.iv_play_devices:
                DeviceSelectDialog dialog = new DeviceSelectDialog(activity);
                // DeviceChangeListener receives the device picked in the dialog, which lists
                // player.getDevices().
                dialog.setCallback(new DeviceChangeListener(this));
                dialog.show(player.getDevices());
                break;
            case R.id.iv_playto_volume:
                volumeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_paly_finish:
                // The result extra "play" is false for a session the user finished.
                finishWithResult(false);
                break;
            case R.id.iv_paly_back: {
                // gets rewind
                if (!TextUtils.isEmpty(rewindSpeed)) {
                    // A device-reported rewind speed overrides the local index: "-8.0" parses to
                    // -8, matches index 2 and sets rewIndex to 3, so this press sends -16. A speed
                    // that matches no step, or fails to parse, leaves rewIndex as it was.
                    try {
                        final int rewIndexSpeed = (int) Float.parseFloat(rewindSpeed);
                        for (int index = 0; index < rewindSteps.length; index++) {
                            final int step = rewindSteps[index];
                            if (rewIndexSpeed == step) {
                                rewIndex = index + 1;
                                break;
                            }
                        }
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
                // After five presses without a reset rewIndex reaches 5 and further presses send
                // nothing.
                if (rewIndex < rewindSteps.length) {
                    // Post-increment sends the current step and moves to the next: rewIndex 0
                    // sends -2 and leaves 1.
                    final int step = rewindSteps[rewIndex++];
                    player.sendCommand("rew", "" + step);
                    // Rewinding resets the fast-forward index so fast forward restarts at 2x.
                    ffIndex = 0;
                    Logger.debug("REW: " + step);
                }
            }
            break;
            case R.id.iv_paly_forword: {
                fastForward();
            }
            break;
            case R.id.iv_palysetting:
                openSettings();
                break;
            case R.id.rl_playto_volume:
                volumeLayout.setVisibility(View.GONE);
                break;
            case R.id.ib_playtodialog_colume_dialog:
                volumeLayout.setVisibility(View.GONE);
                break;
            case R.id.ib_playto_colume_up:
                // The hardware volume keys send the same commands through onVolumeKey.
                player.sendCommand("volume", "volume.up");
                break;
            case R.id.ib_playto_colume_down:
                player.sendCommand("volume", "volume.down");
                break;
            case R.id.btn_gesture_back:
                // The device takes Android key codes as text: "4" for BACK and "82" for MENU.
                player.sendCommand("key", String.valueOf(KeyEvent.KEYCODE_BACK));
                break;
            case R.id.btn_gesture_menu:
                player.sendCommand("key", String.valueOf(KeyEvent.KEYCODE_MENU));
                break;
            default:
                break;
        }
    }

    /**
     * Open the settings dialog.
     */
    public final void openSettings() {
        // Passes the 3D flag, display mode, chapter, quality and bitrate last copied by
        // PlayStateUpdater to the settings screen; its result returns to the activity with request
        // code 0.
        final Intent pdIntent = new Intent(activity,
                PlayToVideoSettingDialog.class);
        pdIntent.putExtra("ext.is3d", is3d);
        pdIntent.putExtra("key_isquality", true);
        pdIntent.putExtra("ext.displaymode", displayMode);
        pdIntent.putExtra("key_chapter", chapter);
        pdIntent.putExtra("key_chapter_total", chapterTotal);
        pdIntent.putExtra("key_quality", quality);
        pdIntent.putExtra("key_bitratey", bitrate);
        activity.startActivityForResult(pdIntent, 0);
    }

    /**
     * Fast forward.
     */
    private void fastForward() {
        // Same stepping as rewind: a reported forwardSpeed "4" parses to 4, matches index 1 and
        // sets ffIndex to 2, so this press sends 8. An unparseable or unmatched speed leaves
        // ffIndex unchanged.
        if (!TextUtils.isEmpty(forwardSpeed)) {
            try {
                final int ffSpeed = (int) Float.parseFloat(forwardSpeed);
                for (int index = 0; index < forwardSteps.length; index++) {
                    final int step = forwardSteps[index];
                    if (ffSpeed == step) {
                        ffIndex = index + 1;
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        // Once ffIndex reaches 5 further presses send nothing until playback resumes or a rewind
        // is sent, both of which reset it.
        if (ffIndex < forwardSteps.length) {
            final int step = forwardSteps[ffIndex++];
            player.sendCommand("ff", "" + step);
            rewIndex = 0;
            Logger.debug("FF: " + step);
        }
    }

    /**
     * Start cast.
     */
    public final void startCast() {
        // Uses the media AppConfig holds as current; mediaInfo must not be null here.
        final MediaInfo mediaInfo = AppConfig.getInstance().getCurrentMedia();

        final String path = mediaInfo.getPath();
        final int mediaId = mediaInfo.getMediaId();
        final String mediaTitle = mediaInfo.getTitle();
        final String label = mediaInfo.getLabel();
        final String subtitle = mediaInfo.getSubtitle();
        final String image = mediaInfo.getImage();
        this.released = false;
        this.sourceUrl = path;
        // State 6 is set before the cast request, and release and isReleased treat it as
        // releasable.
        this.playState = 6;
        player.setPlayState(playState);
        // Combines values from readIntent (file path, title, ids, poster and backdrop, play mode,
        // server name) with fields of the current media.
        player.castMedia(filePath, this.title,
                subtitle, image, path, mediaId,
                resolution, seasonId, episodeId, tvShowId, posterUrl,
                backdropUrl, playMode, serverName, mediaTitle, label, libraryId);
    }

    /**
     * Finish play.
     */
    void finishWithResult(final boolean play) {

        // Cancels both handler messages and marks state 3 before stopping and releasing the
        // player.
        handler.removeMessages(1);
        handler.removeMessages(0);
        playState = 3;
        player.setPlayState(playState);

        player.stop();
        if (player != null) {
            player.release();
        }
        final Intent intent = new Intent();
        intent.putExtra("play", play);
        // Result code 99 carries the "play" flag; a device-side stop finishes with 100 in
        // PlayStateUpdater instead.
        activity.setResult(99, intent);
        activity.finish();
    }

    /**
     * Asks the player for a status update and queues message 0 one second later on this
     * presenter's handler.
     */
    final void requestProgress() {
        player.requestUpdate();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public final void onServerReconnect() {
        // Listener callbacks only post Runnables, so every view change runs on the UI thread.
        activity.runOnUiThread(new ReconnectUpdater(this));
    }

    @Override
    public final void onConnectionError(final int reason) {
        // Set before posting, so isReleased reports true even before DisconnectNotifier runs.
        released = true;
        activity.runOnUiThread(new DisconnectNotifier(this));

    }

    public final void loadPoster() {
        // The stored posterUrl is turned into a full image URL and loaded into posterView with the
        // options built in the constructor.
        final String url = ImageUrlBuilder.build(posterUrl);
        ImageLoader.getInstance().displayImage(url, posterView,
                imageOptions);

    }

    /**
     * Set the title text.
     *
     * @param title title text
     */
    public final void setTitleView(final TextView title) {
        this.titleView = title;
        // Shows the title from readIntent; onSourceChanged later rewrites this view when the
        // device plays a different file.
        title.setText(this.title);
    }

    @Override
    public final PlayToRequest onRequest(final PlayToRequest request) {
        // The request is returned unchanged while RequestUpdater handles it on the UI thread.
        activity.runOnUiThread(new RequestUpdater(this, request));
        return request;
    }

    @Override
    public final void onConnected() {
        // Starts progress requests on connection, then ResumeUpdater syncs the state and enables
        // the controls.
        this.requestProgress();
        activity.runOnUiThread(new ResumeUpdater(this));

    }

    @Override
    public final void onPlayStateChanged(final PlayStatus status) {
        activity.runOnUiThread(new PlayStateUpdater(this, status));

    }

    public final void setExtraButton(final ImageButton extraButton) {
        // Must be set before setControlsEnabled runs, since that method toggles this button too.
        this.extraButton = extraButton;
    }

    /**
     * The button of extra settings.
     */
    private ImageButton extraButton;

    /**
     * Toggles the seven playback buttons together; the device and gesture buttons are not
     * included.
     */
    public final void setControlsEnabled(final boolean enabled) {
        playPauseButton.setEnabled(enabled);
        finishButton.setEnabled(enabled);
        forwardButton.setEnabled(enabled);
        rewindButton.setEnabled(enabled);
        volumeButton.setEnabled(enabled);
        settingsButton.setEnabled(enabled);
        extraButton.setEnabled(enabled);
    }

    /**
     * Show cast dialog.
     */
    public final void showCastDialog() {
        // Kept in a field so a device-side stop in PlayStateUpdater can dismiss it.
        castDialog = new CastDialog(activity);
        castDialog.show(posterView);
    }

    // --------- custom listeners -----------
    private final SeekBar.OnSeekBarChangeListener seekListener = new PlayToSeekListener(this);

    /**
     * Warns when another source is played on the device, otherwise updates the
     * poster and title for the new file.
     */
    public final void onSourceChanged(final String sourcePath, final String filePath, final String title, final String posterUrl) {

        String path = null;
        // With no current media, path stays null and only the file-path check can trigger.
        MediaInfo mediaInfo = AppConfig.getInstance().getCurrentMedia();
        if (mediaInfo == null) {
            path = null;
        } else {
            path = mediaInfo.getPath();
        }
        // && binds tighter than ||: the branch is taken when the current media path differs from
        // the reported source, or when a known file path differs from the reported one.
        if (!TextUtils.isEmpty(path) && !path.equals(sourcePath) || !TextUtils.isEmpty(this.filePath) && !this.filePath.equals(filePath)) {
            if (!TextUtils.isEmpty(path) && !path.equals(sourcePath)) {
                // The warning setup runs only while the warning is not yet visible, so repeated
                // status reports don't restart it.
                if (warningLayout.getVisibility() != View.VISIBLE) {
                    // A foreign source marks the session released and zeroes the progress so the
                    // screen no longer shows this media's position.
                    released = true;
                    sourceUrl = null;
                    handler.removeMessages(0);
                    if (player != null) {
                        player.stopUpdates();
                    }
                    duration = 0;
                    seekBar.setProgress(0);
                    String time = TimeFormatter.format(0);
                    if (currentTimeView != null) {
                        currentTimeView.setText(time);
                    }
                    if (endTimeView != null) {
                        endTimeView.setText(TimeFormatter.format(0));
                    }

                    String warningMsg = context.getString(R.string.playto_play_modify_source);
                    warningText.setText(warningMsg);
                    warningLayout.setVisibility(View.VISIBLE);
                    Animation slideIn = AnimationUtils.loadAnimation(activity,
                            R.anim.view_in_top);
                    slideIn.setDuration(1000);
                    slideIn.setFillEnabled(true);
                    slideIn.setFillAfter(true);
                    warningLayout.startAnimation(slideIn);
                    Animation slideOut = AnimationUtils.loadAnimation(activity,
                            R.anim.view_out_top);
                    // The slide-out animation travels in message 1 and is delivered five seconds
                    // after the slide-in starts.
                    Message message = new Message();
                    message.obj = slideOut;
                    message.what = 1;
                    handler.sendMessageDelayed(message, 5000);

                }
            } else if (filePath == null
                    || !filePath.startsWith(this.filePath)) {
                // Same source but a file not under the stored path, or null: poster and title
                // follow the device, while this.filePath keeps its old value. With stored "/m/a",
                // a reported "/m/a.srt" starts with it and changes nothing.
                this.posterUrl = posterUrl;
                loadPoster();

                if (this.titleView != null) {
                    titleView.setText(title);
                }
            }
        } else {
            // Nothing differs, so the reported path becomes the one later reports are compared
            // with; this also adopts the first path when the intent gave none.
            this.filePath = filePath;
        }
    }

    /**
     * Dispatch key event.
     */
    public final void onVolumeKey(final int keyCode) {
        // Only volume up and down are forwarded; other key codes are ignored, and nothing reports
        // whether the key was consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                player.sendCommand("volume", "volume.up");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                player.sendCommand("volume", "volume.down");
                break;
            default:
                break;
        }
    }

    public final boolean isReleased() {
        // Besides answering, this latches released to true in states 5, 6, 3 or 4, so it stays
        // true after playState later changes.
        if (playState == 5
                || playState == 6
                || playState == 3
                || playState == 4
                || released) {
            released = true;
        }
        return released;
    }

}
