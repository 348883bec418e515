package jsonrpc.api.call.model;

import java.util.List;

/**
 * Stand-in for the media server client library's video models: the answers of the server's
 * JSON-RPC methods, with the fields the app reads. The JSON keys are the field names.
 */
public final class VideoModel {

	private VideoModel() {
	}

	/** A played (or playable) file, as the history and the home videos list it. */
	public static class HistoryRecord {
		public String file;
		public String title;
		/** 1 a plain video, 2 a movie, 4 an episode of a TV show. */
		public Integer mediaType;
		/** The path the server plays the file from. */
		public String playPath;
		public String thumbnail;
		public String backdrop;
		public int idFile;
		public int idTvShow;
		public int libraryId;
		public int season;
		public int episode;
		public String caption;
		public String summary;
	}

	/**
	 * A movie, a movie set, a TV show or a video, as the library lists them. The server sends
	 * each value under both names the app reads.
	 */
	public static class CompositeVideo {
		/** "movie", "tvshow" or "video". */
		public String mediaType;
		public String type;
		public String thumbnail;
		public int mediaId;
		public int id;
		public int libraryId;
		public String title;
		public String name;
		/** The number of movies in the movie's set; 0 or 1 for a single movie. */
		public int setSize;
		public int count;
		public String file;
		/** The path the server plays the file from. */
		public String playInfo;
	}

	/** A video that a search found. */
	public static class SearchModle {
		/** "movie", "tvshow" or "video". */
		public String type;
		public int id;
		public String title;
		public String file;
		public String thumbnail;
		public int libraryId;
	}

	/**
	 * A movie's details. The server sends the title, file, poster and backdrop under both names
	 * the app reads: title and K, file and F, thumbnail and d, backdrop and g.
	 */
	public static class MovieDetail {
		public String file;
		public int idFile;
		public String thumbnail;
		public String backdrop;
		public String title;
		public String K;
		public String F;
		public String d;
		public String g;
		/** The video's resolution, as "1920x1080". */
		public String N;
		/** The runtime in seconds. */
		public Integer C;
		public List<Cast> h;
		public String plot;
		public String rating;
		public String mpaa;
		public List<String> genres;
		public int year;
		public String country;
	}

	/** A TV show's details. */
	public static class TVShowDetail {
		/** The id. */
		public int z;
		/** The title. */
		public String K;
		/** The original title. */
		public String m;
		/** The poster. */
		public String d;
		/** The backdrop. */
		public String g;
		/** The episodes' resolution, as "1920x1080". */
		public String A;
		/** The rating. */
		public double p;
		/** The genres. */
		public List<String> k;
		/** The year. */
		public int y;
		/** The plot. */
		public String H;
		/** The number of seasons. */
		public int q;
	}

	/** An episode of a TV show. */
	public static class EpisodeDetail {
		/** The file. */
		public String F;
		/** The original file name, when the file was renamed. */
		public String y;
		/** The title. */
		public String z;
		/** The season number. */
		public int n;
		/** The episode number. */
		public int t;
		/** The id. */
		public int h;
		/** The file's size in bytes. */
		public long v;
		/** The runtime in seconds. */
		public int C;
		/** The show's poster. */
		public String d;
	}

	/** An actor of a movie. */
	public static class Cast {
		/** The actor's name. */
		public String b;
	}

	/** A video file's details. */
	public static class PrivVideoDetail {
		public String file;
		public String label;
		public String poster;
		public String backdrop;
		public String resolution;
		public String plot;
		/** The runtime in seconds. */
		public int runtime;
	}
}
