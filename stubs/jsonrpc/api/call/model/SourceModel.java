package jsonrpc.api.call.model;

/**
 * Stand-in for the media server client library's source models, with the fields the app reads.
 * The JSON keys are the field names.
 */
public final class SourceModel {

	private SourceModel() {
	}

	/** A disk of the server: d, its path. */
	public static class FileItem {
		public String d;
	}
}
