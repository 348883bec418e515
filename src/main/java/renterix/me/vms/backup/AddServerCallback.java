/*
 * Callback for a request that stores a server: once a new id arrives, the presenter records it and
 * starts backing up to that server.
 */
package renterix.me.vms.backup;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * The server is kept now under its new id: the backup starts for it.
 */
final class AddServerCallback extends DetailCallback<Integer> {
	private final PictureBackupPresenter page;

	AddServerCallback(PictureBackupPresenter page) {
		this.page = page;
	}

	@Override
	public void run() {
		// A null id starts nothing, and serverId keeps its old value.
		if (result != null) {
			// serverId is set before startBackupTask runs, so the presenter already holds the id
			// the task is started with.
			page.serverId = result;
			page.startBackupTask(result);
		}
	}
}
