package jsonrpc.api.call.model;

/**
 * Stand-in for the media server client library's picture models, with the fields the app reads.
 * The JSON keys are the field names.
 */
public final class PictureModel {

	private PictureModel() {
	}

	/**
	 * The server's picture backup folder: d the folder, b the same as a parent (closing slash),
	 * c whether the server can use it.
	 */
	public static class BackupRootFile {
		public String b;
		public boolean c;
		public String d;
	}
}
