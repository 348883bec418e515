package org.vidonme.download.event;

/**
 * Stand-in for the download library's event listener.
 */
public interface DownloadEventListener {

	void onDownloadChanged(DownloadEvent event);
}
