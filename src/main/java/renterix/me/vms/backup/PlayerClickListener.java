/*
 * Handles taps on the video player's controls by reaching into the owning VideoPlayerBase's shared
 * fields (gestureController, videoView, handler, activity, quality). The screen-size button either
 * locks the controls or switches to immersive landscape, depending on owner.state. The back button
 * stops playback, finishes the activity and posts an event asking play history to reload. The
 * settings button packs the current decoder, quality, bitrate, resolution and screen size into an
 * intent and opens VideoSettingDialog for a result.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.dialog.VideoSettingDialog;

final class PlayerClickListener implements View.OnClickListener {
	final VideoPlayerBase owner;
	
	PlayerClickListener(final VideoPlayerBase owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent;
		if (view.getId() == R.id.videocontrollerplayerbar_screensize_id) {
			// In state 1 the button locks the interface: controls are hidden at once, the video
			// view stops taking input, and the unlock button is left as the only visible control;
			// message 8 reaches the gesture controller's handler 1000 ms later.
			if(this.owner.state == 1){
				this.owner.gestureController.cancelHide();
				this.owner.gestureController.hideControls();
				this.owner.videoView.setEnabled(false);
				this.owner.gestureController.setVideoLock(true);
				this.owner.gestureController.unlockButton.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(this.owner.activity, "lock_play_interface");
				this.owner.gestureController.handler.sendEmptyMessageDelayed(8, 1000L);
			}
			else{
				this.owner.gestureController.setImmersive(true);
				// Any other state turns on immersive mode, saves sensor landscape as the
				// orientation preference and clears the lock.
				VideoPlayerBase.savePreference("movieview_orientation", Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
				this.owner.gestureController.setVideoLock(false);
			}
			
			
		} else if (view.getId() == R.id.left_back) {
			// Message 9 is removed before playback stops so that no pending message 9 is handled
			// against a stopped view.
			this.owner.handler.removeMessages(9);
			this.owner.videoView.stopPlayback();
			this.owner.activity.finish();
			VMSApp.getInstance().postEvent(new MessageEvent("refresh.play.history.load.data",null));
		} 
		else if(view.getId() == R.id.title_button_setting){
			MobclickAgent.onEvent(this.owner.activity, "play_settings_button_click");
			// gestureController is null-checked only on this branch; the other branches use it or
			// the video view without a check.
			if(this.owner.gestureController != null){
				this.owner.gestureController.cancelHide();
			}
	    
	        int decode = this.owner.videoView.getDecoderMode();
	        String quality = this.owner.quality.getQuality();
	        intent = new Intent(this.owner.activity,VideoSettingDialog.class);
	        int size = this.owner.videoView.getScreenSize();
	        int bitrate = this.owner.videoView.getBitrate();
	        String resolution = this.owner.videoView.getResolution();
	        
	        intent.putExtra("VideoResolution", this.owner.quality.videoResolution);
	        // With quality "auto" the bitrate the view measures is sent, so a measured 1500
	        // becomes "1500"; any other quality sends the bitrate its quality object declares.
	        intent.putExtra("bitrate","auto".equals(quality)? String.valueOf(bitrate) : this.owner.quality.getBitrate());
	        intent.putExtra("resolution",resolution);
	        intent.putExtra("decode", decode);
	        intent.putExtra("qualitys",quality);
	        intent.putExtra("isAirplay",false);
	        intent.putExtra("videoSize", size);
	        intent.putExtra("type", this.owner.type);
	        // Request code 0 marks this as the settings dialog's result when it returns to the
	        // activity.
	        this.owner.activity.startActivityForResult(intent,0);
		}
	}
}
