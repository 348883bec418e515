package renterix.me.vms.backup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VidOnMeMode.MediaLibrary;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Builds the id-to-name map that the result adapter uses to label search results.
 */
final class MediaLibrariesCallback extends DetailCallback<List<MediaLibrary>> {
    final SearchController owner;

    MediaLibrariesCallback(SearchController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A null or empty answer leaves the adapter's current names in place.
        if (result == null || result.size() <= 0) {
            return;
        }

        if (owner.resultAdapter != null) {
            // The old names are cleared, and the whole map is set at once after the loop.
            owner.resultAdapter.clearLibraryNames();
            Map<Integer, String> libraryMap = new HashMap<Integer, String>();

            for (int i = 0; i < result.size(); i++) {
                // Personal result are listed only when enabled; all other types are always
                // listed. A disabled commercial library gets the smart_library title instead of
                // its own name. On a duplicate id, the later entry wins.
                if (!result.get(i).type.equals("personal") || result.get(i).enabled) {
                    if (result.get(i).type.equals("commercial") && !result.get(i).enabled) {
                        String mediaLibraryTitle = owner.activity.getResources().getString(R.string.smart_library);
                        libraryMap.put(result.get(i).id, mediaLibraryTitle);
                    } else {
                        final Integer mediaLibraryId = result.get(i).id;
                        String mediaLibraryTitle = result.get(i).name;
                        libraryMap.put(mediaLibraryId, mediaLibraryTitle);
                    }
                }
            }

            owner.resultAdapter.setLibraryNames(libraryMap);
        }
    }
}
