/*
 * Passes one position answer from the device to the presenter as a Runnable, so the update runs on
 * whatever thread it is posted to.
 */
package renterix.me.vms.backup;

import org.vidonme.lib.playto.PlayToRequest;

/**
 * The device's place in the file moves the seek bar and the times.
 */
final class RequestUpdater implements Runnable {
	private final PlayToPresenter controller;
	private final PlayToRequest request;

	RequestUpdater(PlayToPresenter controller, PlayToRequest request) {
		this.controller = controller;
		this.request = request;
	}

	@Override
	public void run() {
		// Duration and position are read from the request when this runs, not when the updater is
		// built.
		controller.updateProgress(request.duration, request.position);
	}
}
