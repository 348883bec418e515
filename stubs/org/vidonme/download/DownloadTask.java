package org.vidonme.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

import org.vidonme.download.event.DownloadEvent;
import org.vidonme.download.event.DownloadEventBus;

/**
 * Stand-in for the download library's download: it copies a URL into a file on a thread of its
 * own and posts "start_download", then "download_success" or "waiting_failed". An smb URL is read
 * with the login given (a guest's for null).
 */
public class DownloadTask extends Thread {
	private final String url;
	private final File target;
	private final NtlmPasswordAuthentication login;
	private volatile boolean succeeded;

	public DownloadTask(String url, File target, NtlmPasswordAuthentication login) {
		this.url = url;
		this.target = target;
		this.login = login;
	}

	/** Whether the whole file has been copied. */
	public boolean isSucceeded() {
		return succeeded;
	}

	@Override
	public void run() {
		DownloadEventBus.getInstance().post(new DownloadEvent("start_download"));
		try {
			target.getParentFile().mkdirs();
			// smb:// URLs are read through jcifs.
			try (InputStream in = url.startsWith("smb://")
					? new SmbFile(url, login).getInputStream() : new URL(url).openStream();
					OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) > 0;) {
					out.write(buffer, 0, read);
				}
			}
			succeeded = true;
			DownloadEventBus.getInstance().post(new DownloadEvent("download_success"));
		} catch (Exception e) {
			target.delete();
			DownloadEventBus.getInstance().post(new DownloadEvent("waiting_failed"));
		}
	}
}
