package renterix.me.vms.control;

/**
 * Hides the player's controls a while after the last use.
 */
public interface ControlCallback {

	/** Keeps the controls shown. */
	void cancelHide();

	/** Hides the controls after a while. */
	void scheduleHide();
}
