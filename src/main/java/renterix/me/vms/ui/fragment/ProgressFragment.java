/*
 * Lets the volume keys change the media volume on a screen that has no content of its own, and
 * shows the platform's volume bar as it does; Back leaves the screen through BackableFragment.
 */
package renterix.me.vms.ui.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * A screen of FragmentManagerActivity's that has no content; Back leaves it.
 */
public class ProgressFragment extends BackableFragment {

	/**
	 * FragmentManagerActivity hands this screen the volume keys: they change the media volume.
	 */
	public void onVolumeKey(int keyCode) {
		// getActivity() must not be null here, so this only works while the fragment is attached.
		AudioManager audio = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		// Any key other than volume-up lowers the volume, so a caller must pass only volume keys.
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
						: AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
