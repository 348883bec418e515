package jsonrpc.api.call.model;

/**
 * Stand-in for the media server client library's library models, with the fields the app reads.
 * The JSON keys are the field names.
 */
public final class VidOnMeMode {

	private VidOnMeMode() {
	}

	public static class MediaLibrary {
		public Integer id;
		public String name;
		/** "personal" or "commercial". */
		public String type;
		public boolean enabled;
	}
}
