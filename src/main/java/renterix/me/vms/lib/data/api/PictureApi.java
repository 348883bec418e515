/*
 * Contract for loading the phone's pictures through a DetailCallback, with a replaceable
 * RequestListener. DataLoaderFactory holds one shared implementation.
 */
package renterix.me.vms.lib.data.api;

import java.util.List;

import renterix.me.core.model.PictureItem;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The phone's pictures.
 */
public interface PictureApi {

	void loadPictures(DetailCallback<List<PictureItem>> callback);

	void setListener(RequestListener listener);
}
