/*
 * Pairs the URL a play-list entry plays from with its file name, both set through setters.
 */
package renterix.me.common.bean;

/**
 * Where an entry of the play list plays from: its URL and file name.
 */
public class PlayPath {
	private String url;
	private String name;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}
}
