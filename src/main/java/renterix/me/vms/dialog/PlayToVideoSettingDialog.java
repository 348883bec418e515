/*
 * An activity shown as a dialog. It reads the cast's state from its starting intent and answers
 * through setResult. onCreate fills the info line, adds one chapter choice for each number from 1
 * to key_chapter_total and one choice for each display mode, and checks the ones that match the
 * intent. OK reads the checked buttons' tags, answers with them and finishes.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * The cast's settings, as a dialog: it shows the quality and bitrate, and lets the user pick the
 * chapter ("key_chapter") and the display mode ("ext.displaymode": auto, 2d or 3d), which it
 * answers.
 */
public class PlayToVideoSettingDialog extends Activity implements View.OnClickListener {
	/**
	 * This order is the order the buttons appear in, and each mode goes back in the answer exactly
	 * as written here.
	 */
	private static final String[] DISPLAY_MODES = { "auto", "2d", "3d" };
	private RadioGroup chapterGroup;
	private RadioGroup modeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playto_setting_dialog);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.setting_info)).setText(getString(
				R.string.video_setting_info, intent.getStringExtra("key_quality"),
				intent.getStringExtra("key_bitratey"), intent.getBooleanExtra("ext.is3d", false)
						? "3D" : "2D"));
		chapterGroup = (RadioGroup) findViewById(R.id.setting_chapter);
		// If no total is given the loop does not run, and OK then answers chapter 0. For example,
		// a total of 3 with key_chapter 2 gives three buttons, with the second one checked.
		for (int chapter = 1; chapter <= intent.getIntExtra("key_chapter_total", 0); chapter++) {
			addChoice(chapterGroup, getString(R.string.chapter, chapter), chapter,
					chapter == intent.getIntExtra("key_chapter", 0));
		}
		modeGroup = (RadioGroup) findViewById(R.id.setting_mode);
		for (String mode : DISPLAY_MODES) {
			// A missing or unknown display mode leaves nothing checked, and OK then answers
			// "auto".
			addChoice(modeGroup, mode, mode, mode.equals(intent.getStringExtra("ext.displaymode")));
		}
		findViewById(R.id.setting_ok).setOnClickListener(this);
	}

	/**
	 * The ids come from generateViewId, so check and findViewById can find each button again.
	 */
	private static void addChoice(RadioGroup group, String text, Object value, boolean checked) {
		RadioButton button = new RadioButton(group.getContext());
		button.setText(text);
		button.setTag(value);
		button.setId(View.generateViewId());
		group.addView(button);
		if (checked) {
			group.check(button.getId());
		}
	}

	@Override
	public void onClick(View v) {
		// When nothing is checked, the id is -1 and the view is null, so the defaults below apply.
		View chapter = findViewById(chapterGroup.getCheckedRadioButtonId());
		View mode = findViewById(modeGroup.getCheckedRadioButtonId());
		setResult(RESULT_OK, new Intent()
				.putExtra("key_chapter", chapter != null ? (Integer) chapter.getTag() : 0)
				.putExtra("ext.displaymode", mode != null ? (String) mode.getTag() : "auto"));
		finish();
	}
}
