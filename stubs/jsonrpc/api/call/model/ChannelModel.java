package jsonrpc.api.call.model;

/**
 * Stand-in for the media server client library's add-on channel models, with the fields the app
 * reads. The JSON keys are the field names.
 */
public final class ChannelModel {

	private ChannelModel() {
	}

	/** A channel: its name and path, what it offers and its picture. */
	public static class Channel {
		public String name;
		public String path;
		public String summary;
		public String thumbnail;
	}

	/** A video of a channel. */
	public static class ChannelItem {
		public String title;
		public String thumbnail;
		public String file;
	}
}
