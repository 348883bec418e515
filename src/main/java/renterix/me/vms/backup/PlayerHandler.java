/*
 * Polls the player once per second through two self-reposting messages while the player is still
 * reachable. Message 5 watches loading progress and hides the loading view once caching ends or
 * reaches 100 percent; message 9 updates play progress or shows buffering. The player is held
 * through a weak reference, so once it has been collected each message does nothing and is not
 * posted again, which ends both loops.
 */
package renterix.me.vms.backup;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 控制播放窗口的信息
 * 
 */
final class PlayerHandler extends Handler {
	WeakReference<VideoPlayerBase> playerRef = null;
	
	public PlayerHandler(
			VideoPlayerBase player) {
		playerRef = new WeakReference<VideoPlayerBase>(
				player);
	}
    
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final VideoPlayerBase player = playerRef.get();
		switch (msg.what) {
		case 5:
			if (player != null) {
				// A negative percentage shows the loading view; 100 or more counts as fully
				// loaded.
				int percent = player.videoView.getPercentage();
				boolean caching = player.videoView.isCaching();

				if (percent >= 100 || !caching) {
					this.removeMessages(5);
					player.hideLoading();
				}
				
				// When loading is complete but playback is paused, the view is resumed and the
				// break skips the repost, so the message 5 loop ends here.
				if(percent >= 100 && !player.videoView.isPlaying()){
					player.videoView.resume();
					break;
				}
				
				if (percent < 0) {
					player.showLoading();
				}
				sendEmptyMessageDelayed(5, 1000);
			}
            break;
            
		case 9:
			if (player != null) {
				if (player.videoView.isCaching()) {
					// Buffering is shown only before playback has first started; later caching
					// leaves the screen as it is.
					if (player.hasStarted == false) {
						player.showBuffering();
					}
				} else {
					player.updatePlayProgress();
					this.removeMessages(5);
					player.hideLoading();
				}
				
				this.sendEmptyMessageDelayed(9, 1000);
			}
			break;

		default:
			break;
		}
	}
}
