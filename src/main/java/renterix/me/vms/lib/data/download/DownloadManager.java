/*
 * Keeps one shared instance, which getInstance rebuilds when a different application context is
 * passed. For each new download it records the key in SharedPreferences and then starts a
 * DownloadTask. The started tasks are held in memory in start order. The stored key set stops the
 * same key from starting twice, even after the app restarts. The task map covers only tasks
 * started by the current instance.
 */
package renterix.me.vms.lib.data.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import jcifs.smb.NtlmPasswordAuthentication;

import org.vidonme.download.DownloadTask;

import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.util.FileNameUtils;

/**
 * The downloads from the media server into the app's files folder, "downloads". Each download has
 * a key, the path its page knows it by; the keys are kept in the preferences file "downloads".
 */
public final class DownloadManager {
	private static DownloadManager instance;
	private final Context context;
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();

	private DownloadManager(Context context) {
		// The application context is kept, which getInstance compares against to decide whether to
		// rebuild the instance.
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
	}

	/** The keys of the downloads queued or done. */
	public HashSet<String> getDownloadedPaths() {
		// A copy is returned because the set from getStringSet must not be modified. Callers can
		// change the copy freely.
		return new HashSet<String>(getPreferences().getStringSet("keys",
				new HashSet<String>()));
	}

	/**
	 * Starts downloading the server's file under the key, an smb file with the login (a guest's for
	 * null); false when the key was queued before.
	 */
	public boolean startDownload(String key, String file, NtlmPasswordAuthentication login) {
		HashSet<String> keys = getDownloadedPaths();
		// add returns false when the key is already present, for example a second request for the
		// same path. Then nothing is written or started.
		if (!keys.add(key)) {
			return false;
		}
		// The key is saved before the task starts. A later call with the same key returns false,
		// whatever became of this task.
		getPreferences().edit().putStringSet("keys", keys).apply();
		// The source URL comes from AppConfig. The target is the file's name inside the
		// "downloads" folder under the app's private files folder.
		DownloadTask task = new DownloadTask(AppConfig.getInstance().getFileUrl(file),
				new File(new File(context.getFilesDir(), "downloads"),
						FileNameUtils.getFileName(file)), login);
		tasks.put(key, task);
		task.start();
		return true;
	}

	/** The downloads started since the app started, by key, oldest first. */
	public Map<String, DownloadTask> getTasks() {
		// The live map is returned, not a copy, so any change a caller makes alters the manager's
		// own map.
		return tasks;
	}
}
