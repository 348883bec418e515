package renterix.me.vms.backup;

import android.text.TextUtils;

import jsonrpc.api.call.model.PictureModel;

import renterix.me.client.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Handles getBackupRootFolder. An empty b or a false c shows the failure text. Otherwise b becomes
 * both the shown path and rootPath.
 */
final class BackupRootPathCallback extends DetailCallback<PictureModel.BackupRootFile> {

    private final BackupDirectoryPresenter page;

    BackupRootPathCallback(BackupDirectoryPresenter page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (result == null || TextUtils
                .isEmpty(((PictureModel.BackupRootFile) result).b)) {
            page.currentPathText.setText(R.string.get_backup_directory_fail);
        } else {
            if (!((PictureModel.BackupRootFile) result).c) {
                String title = page.activity.getString(R.string.get_backup_directory_fail);
                page.currentPathText.setText(title);
            } else {
                page.currentPathText.setText(((PictureModel.BackupRootFile) result).b);
                page.rootPath = ((PictureModel.BackupRootFile) result).b;

                // deviceName becomes the name of the folder that contains the last segment. For
                // example, "D:\Backup\PHONE\x" gives "PHONE". If there is no separator, deviceName
                // is left unchanged.
                String tempremotePath = ((PictureModel.BackupRootFile) result).b
                        .replaceAll("\\\\", "/");
                int last = tempremotePath.lastIndexOf("/");
                if (last >= 0) {
                    tempremotePath = tempremotePath
                            .substring(0, last);
                    int index = tempremotePath.lastIndexOf("/");
                    page.deviceName = tempremotePath
                            .substring(index + 1, tempremotePath.length());
                }
                if (page.fileAdapter != null) {
                    page.fileAdapter.setSelectedPath(page.rootPath);
                    page.fileAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs on every outcome, so the button always matches the text set above.
        page.updateStartButton();
    }
}
