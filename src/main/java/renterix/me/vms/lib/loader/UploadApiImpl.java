/*
 * Wraps adding a record to the backup queue, and removing one, in BaseLoader requests. Each one
 * runs on a worker thread, and its Boolean reaches the callback on the main thread, or null if it
 * threw. upload stands apart: a static POST of one record's file to AppConfig's host and port. It
 * blocks the calling thread, so it cannot run on Android's main thread.
 */
package renterix.me.vms.lib.loader;

import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import renterix.me.core.model.BackupRecord;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.UploadApi;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.upload.UploadManager;

/**
 * The backup queue (UploadManager), and the upload of a queued picture to the media server.
 */
public class UploadApiImpl extends BaseLoader implements UploadApi {

	public UploadApiImpl(Context context) {
		super(null);
	}

	@Override
	public void addRecord(DetailCallback<Boolean> callback, final BackupRecord record) {
		request(callback, "addRecord", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UploadManager.getInstance().add(record);
			}
		});
	}

	@Override
	public void removeRecord(DetailCallback<Boolean> callback, final String key) {
		request(callback, "removeRecord", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UploadManager.getInstance().remove(key);
			}
		});
	}

	/**
	 * Sends the picture to the media server (HTTP POST /upload), into the folder, or into its
	 * backup folder for this phone when the folder is null. Blocks until the server has it.
	 */
	public static void upload(BackupRecord record, String folder) throws IOException {
		// Each value is URL-encoded so it stays a single parameter; "a b&c.jpg" becomes
		// name=a+b%26c.jpg. When folder is null, the folder parameter is left out entirely.
		String query = "name=" + URLEncoder.encode(record.getName(), "UTF-8") + "&device="
				+ URLEncoder.encode(Build.MODEL, "UTF-8") + (folder == null ? "" : "&folder=" + URLEncoder.encode(folder, "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL("http",
				AppConfig.getInstance().getHost(), AppConfig.getInstance().getPort(),
				"/upload?" + query).openConnection();
		// With doOutput set, HttpURLConnection sends a request body and switches the request to
		// POST.
		connection.setDoOutput(true);
		try (InputStream in = new FileInputStream(record.getLocalPath());
				OutputStream out = connection.getOutputStream()) {
			// The file is copied in 8 KB chunks, and the loop ends when read returns -1. Both
			// streams close before the response code is read, which ends the body.
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
		}
		// Any status other than 200 is a failure, and the status goes into the exception message.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
	}
}
