package org.vidonme.lib.ftp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the FTP library's URL builder: an ftp:// URL with the login, to which a path is
 * added.
 */
public final class FtpUrlBuilder {
	private static final FtpUrlBuilder INSTANCE = new FtpUrlBuilder();

	private FtpUrlBuilder() {
	}

	public static FtpUrlBuilder getInstance() {
		return INSTANCE;
	}

	/** A null user logs in anonymously; a null port is FTP's own, 21. */
	public static String buildUrl(String user, String password, String host, Integer port) {
		try {
			String login = user == null ? "" : URLEncoder.encode(user, "UTF-8")
					+ (password == null ? "" : ":" + URLEncoder.encode(password, "UTF-8")) + "@";
			return "ftp://" + login + host + ":" + (port == null ? 21 : port);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
