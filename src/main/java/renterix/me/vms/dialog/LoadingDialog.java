/*
 * The options form builds its view in code. It is a vertical layout with a label and a RadioGroup
 * for each of audio, subtitle and quality, followed by a Download button. The add and set methods
 * fill the groups after construction, and each button keeps its value in its tag, which onClick
 * reads back. The progress form leaves every group null, so only its title and cancel listener
 * apply to it. show and dismiss tell the listener only if setListener(DetailDialogListener) was
 * called.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.model.AudioTrack;
import renterix.me.vms.lib.model.SubtitleTrack;

/**
 * The download options: the audio track, the subtitle (or none) and the quality. Download hands
 * the choice to the listener. The page behind zooms out while the dialog shows. Or, in its
 * progress form, a title over a turning wheel until it is dismissed.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {
	/**
	 * Null in the progress form, and so are the three groups below.
	 */
	private final LinearLayout content;
	private final RadioGroup audioGroup;
	private final RadioGroup subtitleGroup;
	private final RadioGroup qualityGroup;
	private DetailDialogListener listener;

	public LoadingDialog(FragmentActivity activity) {
		super(activity);
		setTitle(R.string.download);
		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(24, 16, 24, 16);
		audioGroup = addGroup(R.string.audio);
		subtitleGroup = addGroup(R.string.subtitle);
		// The none choice has a null tag and is checked first. If no subtitle matches later,
		// onClick reads null and reports no subtitle.
		addChoice(subtitleGroup, getContext().getString(R.string.subtitle_none), null, true);
		qualityGroup = addGroup(R.string.quality);
		Button download = new Button(activity);
		download.setId(R.id.btn_download);
		download.setText(R.string.download);
		download.setOnClickListener(this);
		content.addView(download);
		setContentView(content);
	}

	/** The progress form. */
	public LoadingDialog(FragmentActivity activity, String title) {
		super(activity);
		setTitle(title);
		content = null;
		audioGroup = null;
		subtitleGroup = null;
		qualityGroup = null;
		setContentView(new ProgressBar(activity));
	}

	private RadioGroup addGroup(int title) {
		TextView label = new TextView(getContext());
		label.setText(title);
		content.addView(label);
		RadioGroup group = new RadioGroup(getContext());
		content.addView(group);
		return group;
	}

	/** value: the choice, as the tag of its button. */
	private void addChoice(RadioGroup group, String text, Object value, boolean checked) {
		RadioButton button = new RadioButton(getContext());
		button.setText(text);
		button.setTag(value);
		// generateViewId gives each button its own id. check, getCheckedRadioButtonId and
		// findViewById in onClick all depend on that id.
		button.setId(View.generateViewId());
		group.addView(button);
		// A RadioGroup keeps only one check, so if several choices are added as checked, the last
		// one wins.
		if (checked) {
			group.check(button.getId());
		}
	}

	public void setListener(DetailDialogListener listener) {
		this.listener = listener;
	}

	/** Told when the progress form is cancelled. */
	public void setListener(DialogInterface.OnCancelListener listener) {
		setOnCancelListener(listener);
	}

	/** The audio tracks, the current one chosen. */
	public void addOptions(List<AudioTrack> audios, VidOnMeMode.CurAudio current) {
		// A null list adds nothing. With no current track, the first track is checked. With a
		// current track, only the one with the same index is checked, and nothing is checked if
		// none matches. The tag is the boxed index, which onClick reads back as an Integer.
		for (int i = 0; audios != null && i < audios.size(); i++) {
			addChoice(audioGroup, audios.get(i).name, audios.get(i).index,
					current != null ? current.index == audios.get(i).index : i == 0);
		}
	}

	/** The subtitles, the current one chosen; none stays chosen otherwise. */
	public void addOptions(List<SubtitleTrack> subtitles, VidOnMeMode.CurSubtitle current) {
		// The tag is the whole SubtitleTrack, so onClick can read both its name and its index.
		for (int i = 0; subtitles != null && i < subtitles.size(); i++) {
			addChoice(subtitleGroup, subtitles.get(i).name, subtitles.get(i),
					current != null && current.index == subtitles.get(i).index);
		}
	}

	/** The qualities, the one with the id chosen. */
	public void setQuality(String id, List<VidOnMeMode.QualityInfo> qualities) {
		// If id is null or matches no quality, nothing is checked, and onClick then falls back to
		// "original".
		for (VidOnMeMode.QualityInfo quality : qualities) {
			addChoice(qualityGroup, quality.name, quality.id, quality.id.equals(id));
		}
	}

	/** The options' page zooms out; the progress form has none. */
	@Override
	public void show() {
		super.show();
		// The progress form never sets this listener, so showing it calls nothing.
		if (listener != null) {
			listener.zoomOut();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (listener != null) {
			listener.zoomIn();
		}
	}

	@Override
	public void onClick(View v) {
		// getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById then returns
		// null. The fallbacks below catch that: quality "original" and audio 0.
		View audio = findViewById(audioGroup.getCheckedRadioButtonId());
		// The subtitle group always has a checked button, because none is checked in the
		// constructor, so only its tag can be null here.
		SubtitleTrack subtitle = (SubtitleTrack) findViewById(subtitleGroup.getCheckedRadioButtonId()).getTag();
		View quality = findViewById(qualityGroup.getCheckedRadioButtonId());
		// useSubtitle is true exactly when a real track is chosen rather than none, and the size
		// passed on is always 0.
		listener.onDownloadConfirmed(quality != null ? (String) quality.getTag() : "original",
				audio != null ? (Integer) audio.getTag() : 0, subtitle != null,
				subtitle != null ? subtitle.name : null, subtitle != null ? subtitle.index : -1, 0);
	}
}
