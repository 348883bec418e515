/*
 * Handles the server's reply to the backup root request sent from initView, putting either the
 * root path or the failure text in the presenter's label. On success it also stores rootPath,
 * takes deviceName from the path's last segment and marks the root as selected in the disk list.
 */
package renterix.me.vms.backup;

import android.text.TextUtils;

import jsonrpc.api.call.model.PictureModel;

import renterix.me.client.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;

final class BackupRootDirCallback extends DetailCallback<PictureModel.BackupRootFile> {

    private final BackupDirectoryPresenter page;

    BackupRootDirCallback(BackupDirectoryPresenter presenter) {
        page = presenter;
    }

    @Override
    public final void run() {
        // A missing reply, an empty d or a false c all show the failure text, which keeps backup
        // disabled.
        if (result == null || TextUtils.isEmpty(
                result.d)) {
            page.currentPathText.setText(R.string.get_backup_directory_fail);
        } else {
            if (!result.c) {
                page.currentPathText.setText(page.activity.getString(R.string.get_backup_directory_fail));
            } else {
                page.currentPathText
                        .setText(result.d);
                page.rootPath = result.d;

                // Backslashes become slashes and one trailing slash is dropped before the last
                // segment is taken. Example: D:\Backup\Pixel\ gives D:/Backup/Pixel and deviceName
                // Pixel. With no slash at all, deviceName keeps its earlier value.
                String remotePath = result.d
                        .replaceAll("\\\\", "/");
                int last = remotePath.lastIndexOf("/");
                if (last >= 0) {
                    if (remotePath.endsWith("/")) {
                        remotePath = remotePath.substring(0, last);
                        last = remotePath.lastIndexOf("/");
                    }
                    page.deviceName = remotePath
                            .substring(last + 1, remotePath.length());
                }
                if (page.fileAdapter != null) {
                    page.fileAdapter.setSelectedPath(page.rootPath);
                    page.fileAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs on every outcome so that the start button follows the label.
        page.updateStartButton();
    }
}
