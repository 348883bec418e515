/*
 * build needs setServer called first, or the URL holds a null host and port 0.
 */
package jsonrpc.api.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the media server client library's image URLs: the server serves an image path of
 * its answers at http://host:port/image/ followed by the encoded path.
 */
public final class ImageUrlBuilder {
	private static String host;
	private static int port;

	private ImageUrlBuilder() {
	}

	/** The server that the image paths of the answers belong to. */
	public static void setServer(String serverHost, int serverPort) {
		host = serverHost;
		port = serverPort;
	}

	/** An empty path, or one that is already a URL, comes back as it is. */
	public static String build(String path) {
		if (path == null || path.length() == 0 || path.startsWith("http")) {
			return path;
		}
		try {
			return "http://" + host + ":" + port + "/image/" + URLEncoder.encode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
