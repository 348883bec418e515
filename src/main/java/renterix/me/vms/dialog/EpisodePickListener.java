package renterix.me.vms.dialog;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.EpisodeDetail;

/**
 * Told of the episodes chosen for download in a SeasonPickerDialog.
 */
public interface EpisodePickListener {

	/**
	 * @param quality the quality's id
	 * @param size the episodes' size together, in bytes
	 */
	void onEpisodesPicked(String quality, long size, List<EpisodeDetail> files);
}
