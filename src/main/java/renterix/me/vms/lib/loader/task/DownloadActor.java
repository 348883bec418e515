/*
 * Queues file-browser files in DownloadManager. startQuery checks on a worker thread whether the
 * location is already among the manager's downloaded paths. It runs its Runnable on the main
 * thread only when that check answered false. download adds the file at once, on the calling
 * thread.
 */
package renterix.me.vms.lib.loader.task;

import android.content.Context;

import java.util.concurrent.Callable;

import jcifs.smb.NtlmPasswordAuthentication;

import renterix.me.common.bean.DownloadInfo;
import renterix.me.common.bean.MediaInfo;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * Downloads the file browser's files.
 */
public class DownloadActor extends BaseLoader {
	/**
	 * Needed because both methods get the manager through getInstance(context).
	 */
	private final Context context;

	public DownloadActor(Context context, RequestListener listener) {
		super(listener);
		this.context = context;
	}

	/** Looks whether the file at the location is queued already; if not, runs the callback. */
	public void startQuery(final Runnable callback, final String location) {
		request(new DetailCallback<Boolean>() {
			@Override
			public void run() {
				// A failed check leaves result null, which does not equal FALSE, so the Runnable
				// is skipped; it is also skipped for a location that is already known.
				if (Boolean.FALSE.equals(result)) {
					callback.run();
				}
			}
		}, "startQuery", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DownloadManager.getInstance(context).getDownloadedPaths()
						.contains(location);
			}
		});
	}

	/**
	 * Queues the file under its location; the media server's by its path, others by URL, an smb
	 * file read with the login of the server it is listed from.
	 */
	public boolean download(DownloadInfo info, MediaInfo server) {
		// The match on the server type is exact and case-sensitive: only "RenteRixMe" reads from
		// the location itself, and every other type reads from info.forward.
		return DownloadManager.getInstance(context).startDownload(info.location,
				"RenteRixMe".equals(info.serverType) ? info.location : info.forward,
				new NtlmPasswordAuthentication(server.getDomain(), server.getUserName(),
						server.getPassword()));
	}
}
