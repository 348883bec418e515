package org.vidonme.download.event;

/**
 * Stand-in for the download library's event: what happened to a download ("start_download",
 * "download_success", "waiting_failed").
 */
public class DownloadEvent {
	private final String action;

	public DownloadEvent(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
