/*
 * Three remote calls for channels: all channels, one channel by path, and that channel's items.
 * Each passes either no parameters or a single "path" entry to BaseLoader.call. The callback's
 * generic type decides whether the answer is one Channel or a list.
 */
package renterix.me.vms.lib.data.api;

import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.ChannelModel;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;

/**
 * The media server's add-on channels.
 */
public class ChannelApi extends BaseLoader {

	public ChannelApi(RequestListener listener) {
		super(listener);
	}

	public void getChannels(DetailCallback<List<ChannelModel.Channel>> callback) {
		call(callback, "getChannels", null);
	}

	/** The channel at the path. */
	public void getChannel(DetailCallback<ChannelModel.Channel> callback, String path) {
		call(callback, "getChannel", Collections.singletonMap("path", path));
	}

	/** The videos of the channel at the path. */
	public void getChannelItems(DetailCallback<List<ChannelModel.ChannelItem>> callback,
			String path) {
		call(callback, "getChannelItems", Collections.singletonMap("path", path));
	}
}
