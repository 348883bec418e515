/*
 * Handles the root folder reply requested from onRetry, reading field b; on success it sets the
 * label, rootPath and deviceName and selects the root in the disk list.
 */
package renterix.me.vms.backup;

import android.text.TextUtils;

import jsonrpc.api.call.model.PictureModel;

import renterix.me.client.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;

final class BackupRootPathCallback extends DetailCallback<PictureModel.BackupRootFile> {

    private final BackupDirectoryPresenter page;

    BackupRootPathCallback(BackupDirectoryPresenter page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (result == null || TextUtils
                .isEmpty(result.b)) {
            page.currentPathText.setText(R.string.get_backup_directory_fail);
        } else {
            if (!result.c) {
                page.currentPathText.setText(page.activity.getString(R.string.get_backup_directory_fail));
            } else {
                page.currentPathText.setText(result.b);
                page.rootPath = result.b;

                // Unlike BackupRootDirCallback, the last segment is always dropped and the segment
                // before it becomes deviceName. Example: D:/Backup/Pixel/ gives Pixel, but
                // D:/Backup/Pixel gives Backup.
                String remotePath = result.b
                        .replaceAll("\\\\", "/");
                int last = remotePath.lastIndexOf("/");
                if (last >= 0) {
                    remotePath = remotePath
                            .substring(0, last);
                    int index = remotePath.lastIndexOf("/");
                    page.deviceName = remotePath
                            .substring(index + 1, remotePath.length());
                }
                if (page.fileAdapter != null) {
                    page.fileAdapter.setSelectedPath(page.rootPath);
                    page.fileAdapter.notifyDataSetChanged();
                }
            }
        }
        // Refreshes the start button on every outcome, failure included.
        page.updateStartButton();
    }
}
