/*
 * Static factory that builds a new loader on every call, each bound to the caller's
 * RequestListener. Two of the factories also remember what they built: create keeps the last
 * DataLoader, and createFileListLoader keeps the last FileListLoader. That lets release and
 * cancelLoading stop those loaders later without the caller holding a reference. All other loaders
 * are the caller's to release.
 */
package renterix.me.vms.lib.factory;

import android.content.Context;

import renterix.me.vms.lib.api.loader.DataLoader;
import renterix.me.vms.lib.data.loader.FilterLoader;
import renterix.me.vms.lib.data.api.ChannelApi;
import renterix.me.vms.lib.data.api.FileApi;
import renterix.me.vms.lib.data.api.LibraryApi;
import renterix.me.vms.lib.data.api.LocalMediaLoader;
import renterix.me.vms.lib.data.api.PictureApi;
import renterix.me.vms.lib.data.api.PictureBackupApi;
import renterix.me.vms.lib.data.api.SearchApi;
import renterix.me.vms.lib.data.api.ServerApi;
import renterix.me.vms.lib.data.api.UploadApi;
import renterix.me.vms.lib.data.api.VideoApi;
import renterix.me.vms.lib.data.loader.EpisodeLoader;
import renterix.me.vms.lib.loader.task.DownloadActor;
import renterix.me.vms.lib.loader.task.FileListLoader;
import renterix.me.vms.lib.loader.task.MediaLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * Creates the loaders that the pages read their data through.
 */
public final class DataLoaderFactory {
	/**
	 * The DataLoader last returned by create. It is null before the first create and after
	 * release.
	 */
	private static DataLoader dataLoader;
	private static FileListLoader fileListLoader;
	/** The picture backup screen's loaders, made once and shared. */
	public static PictureApi pictureApi;
	public static UploadApi uploadApi;

	/**
	 * A private constructor; the class is used only through its static methods.
	 */
	private DataLoaderFactory() {
	}

	/** The home page's loader; it stays the current one until release. */
	public static DataLoader create(Context context, RequestListener listener) {
		// Overwrites any earlier remembered loader without releasing it. To stop the old loader's
		// answers, call release first.
		dataLoader = new DataLoader(listener);
		return dataLoader;
	}

	public static EpisodeLoader createEpisodeLoader(Context context, RequestListener listener) {
		return new EpisodeLoader(listener);
	}

	/** A detail page's loader. */
	public static DataLoader createLoader(Context context, RequestListener listener) {
		// Not remembered, so release does not touch it; its owner has to release it.
		return new DataLoader(listener);
	}

	/** Releases the current home page loader: no answer of its reaches anyone after this. */
	public static void release() {
		// Because of the null check, a second release, or a release before any create, does
		// nothing.
		if (dataLoader != null) {
			dataLoader.release();
			// Cleared so a later release cannot release the same loader again.
			dataLoader = null;
		}
	}

	public static LocalMediaLoader createLocalMediaLoader(Context context,
			RequestListener listener) {
		return new LocalMediaLoader(context, listener);
	}

	public static FilterLoader createFilterLoader(Context context, RequestListener listener) {
		return new FilterLoader(context, listener);
	}

	public static VideoApi createVideoApi(Context context, RequestListener listener) {
		return new VideoApi(listener);
	}

	public static SearchApi createSearchApi(Context context, RequestListener listener) {
		return new SearchApi(listener);
	}

	public static LibraryApi createLibraryApi(Context context, RequestListener listener) {
		return new LibraryApi(listener);
	}

	/** The file browser's loader; it stays the current one until cancelLoading. */
	public static FileListLoader createFileListLoader(Context context, RequestListener listener) {
		// Replaces any earlier remembered FileListLoader without releasing it; call cancelLoading
		// first to stop it.
		fileListLoader = new FileListLoader(listener);
		return fileListLoader;
	}

	/** Stops the current file browser's loading: no answer of its reaches anyone after this. */
	public static void cancelLoading() {
		// Because of the null check, calling cancelLoading again, or before any
		// createFileListLoader, does nothing.
		if (fileListLoader != null) {
			fileListLoader.release();
			fileListLoader = null;
		}
	}

	public static MediaLoader createMediaLoader(Context context, RequestListener listener) {
		return new MediaLoader(listener);
	}

	public static DownloadActor createDownloadActor(Context context, RequestListener listener) {
		// Like LocalMediaLoader and FilterLoader, DownloadActor also receives the Context.
		return new DownloadActor(context, listener);
	}

	public static ChannelApi createChannelApi(Context context, RequestListener listener) {
		return new ChannelApi(listener);
	}

	/**
	 * Despite the "get" prefix, every call builds a new FileApi. The same holds for
	 * getPictureBackupApi and getServerApi.
	 */
	public static FileApi getFileApi(Context context, RequestListener listener) {
		return new FileApi(listener);
	}

	public static PictureBackupApi getPictureBackupApi(Context context,
			RequestListener listener) {
		return new PictureBackupApi(listener);
	}

	public static ServerApi getServerApi(Context context, RequestListener listener) {
		return new ServerApi(listener);
	}
}
