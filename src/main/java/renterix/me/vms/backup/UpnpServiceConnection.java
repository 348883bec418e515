/*
 * Starts a UPnP folder browse once the browser service is bound. It holds the content directory
 * service, the folder id, the offset and the callback until the binding arrives, then asks the
 * service's Browser to list that folder. The answer is delivered to the callback.
 */
package renterix.me.vms.backup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.teleal.cling.model.meta.Service;
import org.vidonme.lib.upnp.BrowseCallback;
import org.vidonme.lib.upnp.BrowserUpnpService;

import renterix.me.common.bean.MediaInfo;

/**
 * Once the UPnP service is bound, browses the file browser's folder (container dir) from the
 * offset.
 */
final class UpnpServiceConnection implements ServiceConnection {
	private final Service contentDirectory;
	private final String dir;
	private final BrowseCallback callback;
	private final long offset;

	UpnpServiceConnection(HomeServerListController controller, MediaInfo server,
			Service contentDirectory, String dir, BrowseCallback callback, long offset) {
		this.contentDirectory = contentDirectory;
		this.dir = dir;
		this.callback = callback;
		this.offset = offset;
	}

	/**
	 * The binder is cast to BrowserUpnpService.Browser, so this connection only works when bound
	 * to that service.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		((BrowserUpnpService.Browser) service).browse(contentDirectory, dir, offset, callback);
	}

	/**
	 * A lost service is not acted on here, and a browse already under way is not cancelled.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
