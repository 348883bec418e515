/*
 * A single remote call, getMediaLibraries. Its one filter string is passed to BaseLoader.call, and
 * the answer decodes into a list of MediaLibrary.
 */
package renterix.me.vms.lib.data.api;

import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The media server's libraries.
 */
public class LibraryApi extends BaseLoader {

	public LibraryApi(RequestListener listener) {
		super(listener);
	}

	/** Every library, enabled or not, that the filter keeps ("allwiththumbnail": all). */
	public void getMediaLibraries(DetailCallback<List<MediaLibrary>> callback, String filter) {
		// A null filter is still placed in the map, because singletonMap accepts null values.
		call(callback, "getMediaLibraries", Collections.singletonMap("filter", filter));
	}
}
