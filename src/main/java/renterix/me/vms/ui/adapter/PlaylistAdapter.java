/*
 * Turns a list of Playlist parts into rows that show each part's file name and four buttons.
 * getView inflates or reuses a playlist_item row and fills in the name through FileNameUtils. It
 * wires play, play-to, download and more to one click listener, which passes the row position to
 * the PlaylistItemListener given to setItemListener. The download button is disabled when
 * DownloadManager already lists the part's path among its downloaded paths.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.util.FileNameUtils;

/**
 * The parts of a disc or multi-part movie: each row names its file and offers play, play on a
 * device, download (tagged with the file and "playdownload"; greyed once the file is queued) and
 * more.
 */
public class PlaylistAdapter extends BaseAdapter {
	private final FragmentActivity activity;
	private final List<Playlist> data = new ArrayList<Playlist>();
	private PlaylistItemListener listener;

	public PlaylistAdapter(FragmentActivity activity, List<Playlist> playlists) {
		this.activity = activity;
		// The parts are copied in, so later changes to the caller's list don't reach the adapter;
		// getData returns this internal list.
		data.addAll(playlists);
	}

	public void setItemListener(PlaylistItemListener listener) {
		this.listener = listener;
	}

	public List<Playlist> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Playlist getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.playlist_item, parent, false);
		Playlist playlist = data.get(position);
		((TextView) view.findViewById(R.id.playlist_name)).setText(
				FileNameUtils.getFileName(playlist.f));
		View.OnClickListener actions = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any id not matched falls to onMore, and of the four wired buttons that is only
				// playlist_more.
				switch (v.getId()) {
				case R.id.playlist_play:
					// listener is used without a null check, so setItemListener has to run before
					// any button is tapped.
					listener.onPlay(position);
					break;
				case R.id.playlist_playto:
					listener.onPlayTo(position);
					break;
				case R.id.playlist_download:
					listener.onDownload(position);
					break;
				default:
					listener.onMore(position);
					break;
				}
			}
		};
		// The downloaded paths are read again for every row that is bound, so a part that becomes
		// downloaded is greyed the next time its row is drawn.
		HashSet<String> downloaded = DownloadManager.getInstance(activity).getDownloadedPaths();
		View download = view.findViewById(R.id.playlist_download);
		// The tag is the path plus "playdownload"; for example "/a/b.mkv" gives
		// "/a/b.mkvplaydownload".
		download.setTag(playlist.f + "playdownload");
		download.setEnabled(!downloaded.contains(playlist.f));
		// Listeners are set on every bind because a recycled row's old listener still holds the
		// old position.
		for (int id : new int[] { R.id.playlist_play, R.id.playlist_playto, R.id.playlist_download,
				R.id.playlist_more }) {
			view.findViewById(id).setOnClickListener(actions);
		}
		return view;
	}
}
