/*
 * Callbacks for a playlist row's four buttons; each one gets the row's position in the adapter.
 */
package renterix.me.vms.ui.adapter;

/**
 * Told of the actions on a row of a playlist.
 */
public interface PlaylistItemListener {

	void onPlay(int position);

	void onPlayTo(int position);

	void onDownload(int position);

	void onMore(int position);
}
