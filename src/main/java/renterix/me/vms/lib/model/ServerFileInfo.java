/*
 * One listing entry. It is built either by Gson from the media server's getDirectory answer or by
 * FileListLoader's entry(). name, path and directory come from the listing; server and mediaType
 * are set afterwards by loadFileList.
 */
package renterix.me.vms.lib.model;

import renterix.me.common.bean.MediaInfo;

/**
 * A file or folder of a server, as the file browser lists it.
 */
public class ServerFileInfo {
	private String name;
	private String path;
	private boolean directory;
	/**
	 * transient, so Gson neither reads nor writes it.
	 */
	private transient MediaInfo server;
	/** 0 a video, 1 anything else. */
	private int mediaType = 1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public MediaInfo getServer() {
		return server;
	}

	public void setServer(MediaInfo server) {
		this.server = server;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
}
