/*
 * Carries what is needed to fetch one file from a server: its name, the source it is read from,
 * the server's type and the file's path there. The fields are final and set only by the
 * constructor, which keeps four of its eight arguments.
 */
package renterix.me.common.bean;

/**
 * A file of a server to download: its name, where it is read from (forward: a URL, or the media
 * server's address) and its path on the server (location).
 */
public class DownloadInfo {
	public final String filename;
	public final String forward;
	public final String serverType;
	public final String location;

	/** ip, cloudServerId, serverPort and cloudServerTypeName describe the server. */
	public DownloadInfo(String filename, String forward, String ip, String serverType,
			Integer cloudServerId, String location, int serverPort, String cloudServerTypeName) {
		this.filename = filename;
		this.forward = forward;
		this.serverType = serverType;
		this.location = location;
	}
}
