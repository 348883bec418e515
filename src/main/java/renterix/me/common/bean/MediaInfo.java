/*
 * Describes one media source so that lists, the file browser and downloads can each read it
 * through the getter names they use, and several getters return the same field under different
 * names. Name, host and port are fixed at construction, while type, root path, credentials, id,
 * device id and path can be changed later. Being Serializable, a whole source can be put in an
 * Intent or Bundle as a Serializable extra.
 */
package renterix.me.common.bean;

import java.io.Serializable;

/**
 * A media source: a server, what kind it is ("RenteRixMe" for the media server, "ftp", "smb",
 * "upnp"), how to reach it, and where its files start.
 */
public class MediaInfo implements Serializable {
	private final String name;
	private final String host;
	private final Integer port;
	/**
	 * Every new source counts as the media server until setType says otherwise.
	 */
	private String type = "RenteRixMe";
	/**
	 * Browsing starts at the root unless setRootPath changes it.
	 */
	private String rootPath = "/";
	private String userName;
	private String password;
	private Integer id;
	private String deviceId;
	private String path;

	public MediaInfo(String name, String host, Integer port) {
		this.name = name;
		this.host = host;
		this.port = port;
		path = "http://" + host + ":" + port;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	/** The host, as the file browser names it. */
	public String getAddress() {
		// Same value as getHost and getIp.
		return host;
	}

	public String getIp() {
		return host;
	}

	/** The login's domain; none. */
	public String getDomain() {
		return null;
	}

	public Integer getPort() {
		return port;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The type as the downloads name it. */
	public String getServerTypeName() {
		return type;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The server's id among the servers the app knows; null for one it does not keep. */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/** A UPnP server's device id. */
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/** Where the source's files are: its address, or the folder set for them. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getMediaId() {
		// Always 0, whatever the source.
		return 0;
	}

	public String getTitle() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public String getSubtitle() {
		// Host and port joined by a colon, e.g. "media:8080".
		return host + ":" + port;
	}

	/** The source's picture; it has none. */
	public String getImage() {
		return null;
	}
}
