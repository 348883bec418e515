/*
 * Three remote calls for the backup folder. Two read the root folder for this device, sending
 * Build.MODEL as "device". The third makes a folder under a base path the backup folder for a
 * named device and answers with a Boolean.
 */
package renterix.me.vms.lib.data.api;

import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jsonrpc.api.call.model.PictureModel;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The media server's folder for this phone's picture backups. ip and port name the server: the
 * one the app is set to.
 */
public class PictureBackupApi extends BaseLoader {

	public PictureBackupApi(RequestListener listener) {
		super(listener);
	}

	/** The folder the phone's pictures are backed up into (d). */
	public void getPictureRootFolder(DetailCallback<PictureModel.BackupRootFile> callback,
			String ip, int port) {
		// Build.MODEL is the phone's model string, so two phones of the same model send the same
		// "device" value.
		call(callback, "getPictureRootFolder", Collections.singletonMap("device", Build.MODEL));
	}

	/** The same folder as a parent (b). */
	public void getBackupRootFolder(DetailCallback<PictureModel.BackupRootFile> callback,
			String ip, int port) {
		call(callback, "getBackupRootFolder", Collections.singletonMap("device", Build.MODEL));
	}

	/** Makes the device's folder in the base path the backup folder; the answer: whether it is. */
	public void setBackupFolder(DetailCallback<Boolean> callback, String basePath,
			String deviceName, String ip, int port) {
		// Unlike the two getters, this call takes its "device" value from the caller instead of
		// Build.MODEL.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("path", basePath);
		params.put("device", deviceName);
		call(callback, "setBackupFolder", params);
	}
}
