/*
 * Reloads the category's folders when the user goes back. If the loading flag, set true only at
 * the top level, is on, it finishes the activity instead.
 */
package renterix.me.vms.backup;

/**
 * Going back to the category's folders. From the top of the list, going back leaves the screen.
 */
final class FileListCallback extends CategoryCallback {

	FileListCallback(LocalBrowserController controller) {
		super(controller);
	}

	@Override
	public void run() {
		if (controller.isLoading()) {
			controller.activity.finish();
		} else {
			super.run();
		}
	}
}
