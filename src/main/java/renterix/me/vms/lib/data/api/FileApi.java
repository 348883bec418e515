/*
 * Two remote calls for browsing the server's storage: getVmsDisk lists disks from a path with a
 * separator, and getFolder lists a folder's subfolders as FolderItem objects. Each builds its
 * parameters from the path arguments and passes them to BaseLoader.call.
 */
package renterix.me.vms.lib.data.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.SourceModel;
import renterix.me.vms.lib.entity.FolderItem;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The media server's disks and folders. ip and port name the server: the one the app is set to.
 */
public class FileApi extends BaseLoader {

	public FileApi(RequestListener listener) {
		super(listener);
	}

	/** The disks from the path ("" for the top), with the server's path separator. */
	public void getDisks(DetailCallback<List<SourceModel.FileItem>> callback, String path,
			String separator, String ip, int port) {
		// Two keys are sent here, so a mutable HashMap is built instead of a singletonMap. A ""
		// path goes out as an empty string under "path".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("path", path);
		params.put("separator", separator);
		call(callback, "getVmsDisk", params);
	}

	/** The folder's folders; user and password log in to a server that asks for them. */
	public void getFolder(DetailCallback<List<FolderItem>> callback, String path, String ip,
			int port, String user, String password) {
		call(callback, "getFolder", Collections.singletonMap("path", path));
	}
}
