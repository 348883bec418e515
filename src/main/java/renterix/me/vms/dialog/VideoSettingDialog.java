/*
 * onCreate fills the info line and checks the radio buttons from the intent's decode and
 * videoSize, both defaulting to 0. OK turns the checked ids back into 0 or 1, sets the result and
 * finishes. finish is overridden so the reset event is posted on every way out, whether by OK or
 * by back.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.MessageEvent;

/**
 * The player's settings, as a dialog: it shows the stream's quality, bitrate and resolution, and
 * lets the user pick the decoder ("decode" 0 hardware, 1 software) and the picture size
 * ("videoSize" 0 fit, 1 fill), which it answers to the player. Closing it gives the player its
 * controls back.
 */
public class VideoSettingDialog extends Activity implements View.OnClickListener {
	private RadioGroup decodeGroup;
	private RadioGroup sizeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_setting_dialog);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.setting_info)).setText(getString(
				R.string.video_setting_info, intent.getStringExtra("qualitys"),
				intent.getStringExtra("bitrate"), intent.getStringExtra("resolution")));
		decodeGroup = (RadioGroup) findViewById(R.id.setting_decode);
		// Any value other than 1 checks hardware, so for example a decode of 2 comes back as 0.
		decodeGroup.check(intent.getIntExtra("decode", 0) == 1 ? R.id.decode_software
				: R.id.decode_hardware);
		sizeGroup = (RadioGroup) findViewById(R.id.setting_size);
		sizeGroup.check(intent.getIntExtra("videoSize", 0) == 1 ? R.id.size_fill
				: R.id.size_fit);
		findViewById(R.id.setting_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent answer = new Intent();
		answer.putExtra("decode",
				decodeGroup.getCheckedRadioButtonId() == R.id.decode_software ? 1 : 0);
		// The answer always carries both extras, so applySettings in the player never needs its
		// fallbacks for an answer from here.
		answer.putExtra("videoSize", sizeGroup.getCheckedRadioButtonId() == R.id.size_fill ? 1 : 0);
		setResult(RESULT_OK, answer);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Posted after super.finish, with a null payload, even when no result was set, as when the
		// user leaves with back.
		VMSApp.getInstance().postEvent(new MessageEvent("reset_Videoplayer_ControllerView", null));
	}
}
