/*
 * Behaves exactly as DetailLoadCallback; this subclass only marks which load it answers.
 */
package renterix.me.vms.backup;

/**
 * The show's details, loaded again when the cached ones lack the backdrop.
 */
final class DetailInfoCallback extends DetailLoadCallback {

	DetailInfoCallback(TvShowDetailController controller) {
		super(controller);
	}
}
