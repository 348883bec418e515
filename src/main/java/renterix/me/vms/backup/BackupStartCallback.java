/*
 * Handles the server's reply to setBackupFolder sent from the start button. It closes the progress
 * dialog and clears the uploading flag whatever the outcome. A true result saves the chosen path
 * on a stored server and opens the server browse screen at that path; anything else shows a toast.
 */
package renterix.me.vms.backup;

import android.content.Intent;

import renterix.me.client.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ServerBrowseFragment;

final class BackupStartCallback extends DetailCallback<Boolean> {

    /**
     * Full label text, device segment included, unlike the base path that was sent to the server.
     */
    private final String path;
    private final BackupDirectoryPresenter page;

    BackupStartCallback(BackupDirectoryPresenter page,
                        String path) {
        this.page = page;
        this.path = path;
    }

    @Override
    public final void run() {

        if (page.progressDialog != null) {
            page.progressDialog.dismiss();
        }
        page.uploading = false;
        if (result == null || !result) {
            page.showToast(R.string.failedtosetdata);
        } else {
            // Only a server with an id above zero is updated, and the reply to that update is not
            // acted on.
            if (page.serverId > 0) {
                page.server.setPath(path);
                page.serverApi.updateServer(new DetailCallback<>(), page.server);
            }
            Intent intent = new Intent(page.activity,
                    FragmentManagerActivity.class);
            intent.putExtra("ext_data_idServer", page.serverId);
            intent.putExtra("ext_data_ip", page.ip);
            intent.putExtra("ext_data_port", page.port);
            intent.putExtra("ext_data_path", path);
            intent.putExtra("ext_data_type", page.serverType);
            intent.putExtra("ext_server_type", page.server);
            intent.putExtra("fragment_name", ServerBrowseFragment.class.getName());
            page.activity.startActivity(intent);
        }

    }
}
