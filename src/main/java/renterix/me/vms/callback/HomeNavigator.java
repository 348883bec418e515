package renterix.me.vms.callback;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;

/**
 * The main screen's pages, as the home page moves between them.
 */
public interface HomeNavigator {

	/** The library that the library page shows from now on. */
	void selectMediaLibrary(MediaLibrary mediaLibrary);

	/** Shows the commercial library, by category when coverMode is set. */
	void showCommercialLibrary(boolean coverMode);

	/** Shows page 0, the home page, or page 1, the library page. */
	void switchPage(int page);
}
