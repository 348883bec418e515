/*
 * Immutable name and path of a picture on the device, where the path doubles as the key, so two
 * items with the same path share one key.
 */
package renterix.me.core.model;

/**
 * A picture on the phone: its file name and path, and the key it is known by, its path.
 */
public class PictureItem {
	private final String name;
	private final String path;

	public PictureItem(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Same value as getPath, so an item is identified by its path.
	 */
	public String getKey() {
		return path;
	}
}
