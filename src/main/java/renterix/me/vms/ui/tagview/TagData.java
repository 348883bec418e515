package renterix.me.vms.ui.tagview;

/**
 * A tag of a tag list: its id and title, and whether it is the chosen one.
 */
public class TagData {
	private int id;
	private String title;
	private boolean checked;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** The same as checked. */
	public void setSelected(boolean selected) {
		this.checked = selected;
	}
}
