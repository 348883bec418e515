package renterix.me.common.bean;

import java.io.Serializable;

/**
 * A media source: a server and how to reach it.
 */
public class MediaInfo implements Serializable {
	private final String host;
	private final Integer port;

	public MediaInfo(String host, Integer port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}
}
