/*
 * Behaves exactly as DetailLoadCallback; this subclass only marks the load by id.
 */
package renterix.me.vms.backup;

/**
 * The show's details, loaded by its id.
 */
final class DetailShowInfoCallback extends DetailLoadCallback {

	DetailShowInfoCallback(TvShowDetailController controller) {
		super(controller);
	}
}
