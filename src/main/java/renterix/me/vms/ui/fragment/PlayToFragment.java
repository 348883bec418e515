/*
 * Hosts the cast screen and hands the work to PlayToPresenter. onCreateView has the presenter read
 * the intent and bind the views and title, sets the right title-bar button to the cast icon and
 * dialog, and sets the left one to goBack. Only after the views and the extra button are handed
 * over does it load the poster and start casting. The presenter's onStart, onStop and release
 * follow the fragment, volume keys reach it through onVolumeKey, and settings returned from
 * another activity go straight to the connected player.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.vidonme.lib.connection.ConnectionManager;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.PlayToPresenter;

/**
 * The cast screen: it casts the file of the intent's extras ("file_key", "title_key",
 * "poster_url_key", "serverName" …) to the device and controls it; PlayToPresenter runs it. The
 * title bar's right button shows the cast note.
 */
public class PlayToFragment extends BackableFragment {
	private PlayToPresenter presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.playto, container, false);
		presenter = new PlayToPresenter(getActivity(), new Handler());
		presenter.readIntent();
		presenter.bindViews(view);
		presenter.setTitleView((TextView) view.findViewById(R.id.tv_title));
		ImageButton extra = (ImageButton) view.findViewById(R.id.right);
		extra.setImageResource(R.drawable.playto_cast);
		extra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.showCastDialog();
			}
		});
		view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		presenter.setExtraButton(extra);
		presenter.loadPoster();
		presenter.startCast();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		presenter.onStart();
	}

	@Override
	public void onStop() {
		presenter.onStop();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		presenter.release();
		super.onDestroyView();
	}

	/** The volume keys change the device's volume. */
	public void onVolumeKey(int keyCode) {
		// presenter is set only in onCreateView, so the host must call this only after the view is
		// created.
		presenter.onVolumeKey(keyCode);
	}

	/** The settings chosen go to the device: the chapter and the display mode. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; a cancelled result, or one with no data, sends nothing.
		if (resultCode == Activity.RESULT_OK && data != null) {
			// A missing key_chapter is sent as "0"; the display mode string is passed as returned,
			// which is null when the extra is absent.
			ConnectionManager.getPlayer().sendCommand("chapter",
					String.valueOf(data.getIntExtra("key_chapter", 0)));
			ConnectionManager.getPlayer().sendCommand("displaymode",
					data.getStringExtra("ext.displaymode"));
		}
	}
}
