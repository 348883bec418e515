/*
 * The constructor builds the whole view at once: one unchecked box for each episode of the seasons
 * chosen, then a quality group with "original" checked, then Download, all inside a ScrollView.
 * onClick goes through the boxes in the order they were added and collects the checked episodes.
 * It adds up their v fields as the size and passes both, with the checked quality's tag, to the
 * listener. setListener has to be called before Download is tapped.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.EpisondesData;
import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import renterix.me.ujhamh.phone.R;

/**
 * The episodes to download, every season's (mode 1) or one season's (mode 2), and the quality.
 * Download hands the checked episodes and their size to the listener.
 */
public class SeasonPickerDialog extends Dialog implements View.OnClickListener {
	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
	private final RadioGroup qualityGroup;
	private EpisodePickListener listener;

	public SeasonPickerDialog(FragmentActivity activity, int mode, int selectedIndex,
			List<EpisondesData> seasons) {
		super(activity);
		setTitle(R.string.download);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		for (int s = 0; seasons != null && s < seasons.size(); s++) {
			// Mode 1 takes every season; any other mode takes only the season at selectedIndex.
			// For example, mode 2 with selectedIndex 1 lists only the second season's episodes. An
			// index out of range lists none.
			if (mode == 1 || s == selectedIndex) {
				for (EpisodeDetail episode : seasons.get(s).c) {
					CheckBox box = new CheckBox(activity);
					// The box shows the episode's z field and keeps the whole episode as its tag,
					// which onClick reads back.
					box.setText(episode.z);
					box.setTag(episode);
					boxes.add(box);
					content.addView(box);
				}
			}
		}
		qualityGroup = new RadioGroup(activity);
		qualityGroup.setOrientation(RadioGroup.HORIZONTAL);
		for (String quality : new String[] { "original", "sd" }) {
			RadioButton button = new RadioButton(activity);
			button.setText(quality);
			button.setTag(quality);
			button.setId(View.generateViewId());
			qualityGroup.addView(button);
		}
		// The first button, "original", is checked, so onClick always finds a checked quality.
		qualityGroup.check(qualityGroup.getChildAt(0).getId());
		content.addView(qualityGroup);
		Button download = new Button(activity);
		download.setId(R.id.btn_download);
		download.setText(R.string.download);
		download.setOnClickListener(this);
		content.addView(download);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(content);
		setContentView(scroll);
	}

	public void setListener(EpisodePickListener listener) {
		this.listener = listener;
	}

	public void showPicker() {
		show();
	}

	@Override
	public void onClick(View v) {
		List<EpisodeDetail> files = new ArrayList<EpisodeDetail>();
		// With no box checked, the listener is still called, with an empty list and a size of 0.
		long size = 0;
		for (CheckBox box : boxes) {
			if (box.isChecked()) {
				files.add((EpisodeDetail) box.getTag());
				size += ((EpisodeDetail) box.getTag()).v;
			}
		}
		listener.onEpisodesPicked((String) findViewById(qualityGroup.getCheckedRadioButtonId())
				.getTag(), size, files);
	}
}
