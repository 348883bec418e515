/*
 * Holds the data for one tag; TagListView builds a view from its title and checked flag and hands
 * the object back when the tag is tapped. Setters and getters only; no value is checked or
 * derived.
 */
package renterix.me.vms.ui.tagview;

/**
 * A tag of a tag list: its id, title and value, the group it filters (type and group), a backup
 * device's uuid, and whether it is the chosen one (checked) and active.
 */
public class TagData {
	private int id;
	private String title;
	private String value;
	private int type;
	private int group;
	private String uuid;
	/**
	 * Public, so callers may write it directly as well as through setChecked and setSelected; all
	 * three change the same flag, and TagListView reads that flag to select a tag's view.
	 */
	public boolean checked;
	private boolean active;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The same as checked. */
	public void setSelected(boolean selected) {
		this.checked = selected;
	}
}
