/*
 * A FilterItem whose two number values are both 0; the caller sets only its label.
 */
package renterix.me.vms.model;

/**
 * The "all" value of a filter group: no filter.
 */
public class AllFilterItem extends FilterItem {

	public AllFilterItem(String label) {
		super(label, 0, 0);
	}
}
