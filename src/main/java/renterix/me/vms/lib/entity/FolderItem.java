/*
 * A read-only value with getters only; its fields are filled in when the JSON is decoded.
 */
package renterix.me.vms.lib.entity;

/**
 * A folder on a server's disk: its name and path. The JSON keys are the field names.
 */
public class FolderItem {
	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
