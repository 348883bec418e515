/*
 * Holds only the browser's listener; it adds no requests, so setListener and release are all it
 * offers.
 */
package renterix.me.vms.lib.loader.task;

import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The file browser's media requests; the browser asks none, but keeps it listening.
 */
public class MediaLoader extends BaseLoader {

	public MediaLoader(RequestListener listener) {
		super(listener);
	}
}
