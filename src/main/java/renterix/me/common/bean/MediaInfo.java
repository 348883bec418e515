package renterix.me.common.bean;

import java.io.Serializable;

/**
 * A media source: a server, how to reach it and what it is called.
 */
public class MediaInfo implements Serializable {
	private final String name;
	private final String host;
	private final Integer port;

	public MediaInfo(String name, String host, Integer port) {
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}

	/** Where the source's files come from: its address. */
	public String getPath() {
		return "http://" + host + ":" + port;
	}

	public int getMediaId() {
		return 0;
	}

	public String getTitle() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public String getSubtitle() {
		return host + ":" + port;
	}

	/** The source's picture; it has none. */
	public String getImage() {
		return null;
	}
}
