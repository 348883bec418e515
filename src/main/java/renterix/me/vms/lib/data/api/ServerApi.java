/*
 * Three remote calls that add, update and list server records. add and update pass the MediaInfo
 * object itself as the parameters, not a map.
 */
package renterix.me.vms.lib.data.api;

import java.util.List;

import renterix.me.common.bean.MediaInfo;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The servers the media server keeps for the phone's backups.
 */
public class ServerApi extends BaseLoader {

	public ServerApi(RequestListener listener) {
		super(listener);
	}

	/** Keeps the server's new details, its path among them, under its id. */
	public void updateServer(DetailCallback<?> callback, MediaInfo server) {
		// The callback is typed DetailCallback<?> because the answer is not read by type here. A
		// plain DetailCallback fits when the caller ignores the answer.
		call(callback, "updateServer", server);
	}

	/** Keeps a new server; the answer is its id. */
	public void addServer(DetailCallback<Integer> callback, MediaInfo server) {
		call(callback, "addServer", server);
	}

	/** The servers the media server keeps. */
	public void getServers(DetailCallback<List<MediaInfo>> callback) {
		call(callback, "getServers", null);
	}
}
