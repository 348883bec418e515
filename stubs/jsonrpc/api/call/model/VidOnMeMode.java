package jsonrpc.api.call.model;

import java.util.List;

/**
 * Stand-in for the media server client library's library models, with the fields the app reads.
 * The JSON keys are the field names.
 */
public final class VidOnMeMode {

	private VidOnMeMode() {
	}

	/** A season of a TV show: its number, its episodes and its library. */
	public static class EpisondesData {
		public int b;
		public List<VideoModel.EpisodeDetail> c;
		public int d;
	}

	/** A part of a multi-part movie or disc: its file and its length in seconds. */
	public static class Playlist {
		public String f;
		public Integer e;
	}

	/** The audio track a file plays with. */
	public static class CurAudio {
		public int index;
	}

	/** The subtitle a file plays with; -1 for none. */
	public static class CurSubtitle {
		public int index;
	}

	/** A quality the server can stream a file in. */
	public static class Quality {
		public String id;
	}

	public static class QualityInfo {
		public String id;
		public String name;
	}

	public static class MediaLibrary {
		public Integer id;
		public String name;
		/** "personal" or "commercial". */
		public String type;
		public boolean enabled;
	}
}
