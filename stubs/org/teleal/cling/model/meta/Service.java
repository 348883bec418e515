package org.teleal.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UPnP stack's service: here a ContentDirectory, the containers and items
 * a caller added to it, each under its parent container ("0" is the root).
 */
public final class Service {

	/** A container (a folder) or an item (a file with its URL). */
	public static final class Entry {
		public final String parentId;
		public final String id;
		public final String title;
		/** The item's URL; null for a container. */
		public final String url;
		public final boolean video;

		Entry(String parentId, String id, String title, String url, boolean video) {
			this.parentId = parentId;
			this.id = id;
			this.title = title;
			this.url = url;
			this.video = video;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	public void addContainer(String parentId, String id, String title) {
		entries.add(new Entry(parentId, id, title, null, false));
	}

	public void addItem(String parentId, String title, String url, boolean video) {
		entries.add(new Entry(parentId, url, title, url, video));
	}

	/** The container's children, from the offset on. */
	public List<Entry> browse(String containerId, long offset) {
		List<Entry> children = new ArrayList<Entry>();
		for (Entry entry : entries) {
			if (entry.parentId.equals(containerId)) {
				children.add(entry);
			}
		}
		// Gives every child from the offset on with no count limit, unlike a UPnP ContentDirectory
		// Browse, which also takes a requested count.
		return children.subList((int) Math.min(offset, children.size()), children.size());
	}
}
