package mediaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the home media server: a small JSON-RPC 2.0 server over HTTP (POST /jsonrpc) that
 * computes the answers to the app's calls from a library file, and serves the files of a folder
 * or its disks (GET /image/ or /vfs/, then the encoded path). It answers only the app's calls.
 * Its disks C: and D: (D: holding a Pictures folder) are a temporary folder of their own, where
 * it keeps the picture backups that come as POST /upload?name=...&device=...[&folder=...] (the
 * backup folder when no folder is given). It keeps the servers the app adds (ftp, smb), starting
 * with the library's "servers". Run it with: port, library file, files folder.
 */
public final class MediaServer {
	private static final Gson GSON = new Gson();
	private final HttpServer http;
	private final JsonObject library;
	private final File files;
	private final File disks;
	private final List<JsonObject> servers = new ArrayList<JsonObject>();
	/** The folder the picture backups go into, once the app has set one. */
	private String backupFolder;

	private MediaServer(HttpServer http, JsonObject library, File files) throws IOException {
		this.http = http;
		this.library = library;
		this.files = files;
		disks = Files.createTempDirectory("mediaserver-disks").toFile();
		new File(disks, "C").mkdir();
		new File(disks, "D/Pictures").mkdirs();
		// A library without a "servers" list starts with none.
		if (library.has("servers")) {
			for (JsonElement kept : library.getAsJsonArray("servers")) {
				answer("addServer", kept.getAsJsonObject());
			}
		}
	}

	public static void main(String[] args) throws IOException {
		MediaServer server = start(Integer.parseInt(args[0]), new File(args[1]),
				new File(args[2]));
		System.out.println("Media server listening on port " + server.getPort());
	}

	/** Starts the server on the port, or on a free one for port 0. */
	public static MediaServer start(int port, File libraryFile, File filesFolder)
			throws IOException {
		JsonObject library;
		try (Reader reader = new InputStreamReader(Files.newInputStream(libraryFile.toPath()),
				StandardCharsets.UTF_8)) {
			library = JsonParser.parseReader(reader).getAsJsonObject();
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final MediaServer server = new MediaServer(http, library, filesFolder);
		http.createContext("/jsonrpc", exchange -> server.answerCall(exchange));
		http.createContext("/image/", exchange -> server.sendFile(exchange));
		http.createContext("/vfs/", exchange -> server.sendFile(exchange));
		http.createContext("/upload", exchange -> server.receiveUpload(exchange));
		http.start();
		return server;
	}

	/** The folder that holds the disks, a folder each (C, D). */
	public File getDisks() {
		return disks;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void answerCall(HttpExchange exchange) throws IOException {
		JsonObject call;
		try (Reader reader = new InputStreamReader(exchange.getRequestBody(),
				StandardCharsets.UTF_8)) {
			call = JsonParser.parseReader(reader).getAsJsonObject();
		}
		JsonObject params = call.has("params") && call.get("params").isJsonObject()
				? call.getAsJsonObject("params") : new JsonObject();
		JsonObject reply = new JsonObject();
		reply.addProperty("jsonrpc", "2.0");
		reply.add("id", call.get("id"));
		JsonElement result;
		JsonObject error = new JsonObject();
		try {
			result = answer(call.get("method").getAsString(), params);
			error.addProperty("code", -32601);
			error.addProperty("message", "Method not found");
		} catch (NotFound e) {
			result = null;
			error.addProperty("code", -32602);
			error.addProperty("message", e.getMessage());
		}
		if (result != null) {
			reply.add("result", result);
		} else {
			reply.add("error", error);
		}
		send(exchange, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** Thrown for a call about something the library does not hold. */
	private static final class NotFound extends RuntimeException {
		NotFound(String what) {
			super(what + " not found");
		}
	}

	/** The method's result, or null for a method the server does not have. */
	private JsonElement answer(String method, JsonObject params) {
		switch (method) {
		case "getVmsHistoryRecord":
			return historyRecords(params.get("limit").getAsInt());
		case "getVmsCompositeVideos":
			return popularRecords();
		case "fetchRecent":
			return recentMovies(params.get("limit").getAsInt());
		case "fetchMediaLibraries":
			return enabledLibraries();
		case "getMediaLibraries":
			return library.get("libraries");
		case "getVmsSearch":
			return search(params.get("keyword").getAsString(),
					params.get("ignoreCase").getAsBoolean());
		case "fetchByFilter":
			return compositeVideos(params.get("filter").getAsString());
		case "loadGenres":
			return filterValues(params.get("type").getAsString(), "genres");
		case "loadYears":
			return filterValues(params.get("type").getAsString(), "year");
		case "loadCountries":
			return filterValues(params.get("type").getAsString(), "country");
		case "getVmsCompositeVideo":
			return libraryVideos(params);
		case "getSetMovies":
			return setMovies(params.get("idset"));
		case "getVmsMovieDetail":
			return movieDetail(params.get("id").getAsInt());
		case "getVmsVideoDetail":
			return videoDetail(params.get("id").getAsInt());
		case "loadPlaylists":
			return playlist(params.get("path").getAsString());
		case "getMeta":
			return meta(params.get("path").getAsString());
		case "getTVShowDetail":
			return showDetail(showById(params.get("id").getAsInt()));
		case "getRenterixMeEpisondes":
			return seasons(showById(params.get("id").getAsInt()));
		case "loadSeasonEpisodes":
			return episodes(showById(params.get("id").getAsInt()),
					params.get("season").getAsInt());
		case "getDirectory":
			return directory(params.get("path").getAsString());
		case "requestTimes":
			return pictureValues("date", null);
		case "requestLocations":
			return pictureValues("location", null);
		case "requestDevices":
			return pictureValues("device", "deviceUuid");
		case "requestModels":
			return pictureValues("model", null);
		case "requestPictures":
			return pictures(params);
		case "getChannels":
			return library.get("channels");
		case "getChannel":
			return channel(params.get("path").getAsString());
		case "getChannelItems":
			return channel(params.get("path").getAsString()).get("items");
		case "getVmsDisk":
			return diskList();
		case "getFolder":
			return folders(params.get("path").getAsString());
		case "getPictureRootFolder":
		case "getBackupRootFolder":
			return backupRoot(params.get("device").getAsString());
		case "setBackupFolder":
			return setBackupFolder(params.get("path").getAsString() + "/"
					+ params.get("device").getAsString());
		case "getServers":
			return GSON.toJsonTree(servers);
		case "addServer":
			params.addProperty("id", servers.size() + 1);
			servers.add(params);
			return params.get("id");
		case "updateServer":
			if (params.get("id").getAsInt() < 1 || params.get("id").getAsInt() > servers.size()) {
				throw new NotFound("Server " + params.get("id"));
			}
			servers.set(params.get("id").getAsInt() - 1, params);
			return new com.google.gson.JsonPrimitive(true);
		default:
			return null;
		}
	}

	/**
	 * The values of a picture field, each once in order, as filter items {name, value, uuid};
	 * dates by their month.
	 */
	private JsonArray pictureValues(String field, String uuidField) {
		java.util.TreeMap<String, String> values = new java.util.TreeMap<String, String>();
		for (JsonObject picture : items("pictures")) {
			String value = text(picture, field);
			values.put("date".equals(field) ? value.substring(0, 7) : value,
					uuidField == null ? null : text(picture, uuidField));
		}
		JsonArray items = new JsonArray();
		for (java.util.Map.Entry<String, String> value : values.entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("name", value.getKey());
			item.addProperty("value", value.getKey());
			item.addProperty("uuid", value.getValue());
			items.add(item);
		}
		return items;
	}

	/**
	 * The pictures in the filters (months, locations, device uuids, models; an empty list lets
	 * every one through): type 1 the last added first, type 2 the last backed up first, else the
	 * last taken first.
	 */
	private JsonArray pictures(JsonObject params) {
		final String order = params.get("type").getAsInt() == 1 ? "added"
				: params.get("type").getAsInt() == 2 ? "backedUp" : "date";
		List<JsonObject> pictures = new ArrayList<JsonObject>();
		for (JsonObject picture : items("pictures")) {
			if (allows(params, "times", text(picture, "date").substring(0, 7))
					&& allows(params, "locations", text(picture, "location"))
					&& allows(params, "devices", text(picture, "deviceUuid"))
					&& allows(params, "models", text(picture, "model"))) {
				pictures.add(picture);
			}
		}
		pictures.sort(Comparator.comparing((JsonObject picture) -> text(picture, order))
				.reversed());
		JsonArray answer = new JsonArray();
		for (JsonObject picture : pictures) {
			JsonObject item = new JsonObject();
			item.addProperty("name", text(picture, "name"));
			item.addProperty("path", text(picture, "path"));
			item.addProperty("date", text(picture, "date"));
			answer.add(item);
		}
		return answer;
	}

	/** Whether the filter list lets the value through: when it is empty or holds the value. */
	private static boolean allows(JsonObject params, String filter, String value) {
		JsonArray values = params.getAsJsonArray(filter);
		return values.size() == 0 || values.contains(new com.google.gson.JsonPrimitive(value));
	}

	/** The channel at the path. */
	private JsonObject channel(String path) {
		for (JsonObject channel : items("channels")) {
			if (text(channel, "path").equals(path)) {
				return channel;
			}
		}
		throw new NotFound("Channel " + path);
	}

	/** A disk path such as "D:/Pictures" as a file of the disks folder; null for another path. */
	private File diskFile(String path) {
		String name = path.replace('\\', '/');
		if (!name.matches("[A-Z]:(/.*)?") || name.contains("..")) {
			return null;
		}
		return new File(new File(disks, name.substring(0, 1)), name.substring(2));
	}

	/** The disks, each as a file item {d: its path}. */
	private JsonArray diskList() {
		JsonArray items = new JsonArray();
		for (String disk : new java.util.TreeSet<String>(Arrays.asList(disks.list()))) {
			JsonObject item = new JsonObject();
			item.addProperty("d", disk + ":/");
			items.add(item);
		}
		return items;
	}

	/** A disk folder's folders {name, path}. */
	private JsonArray folders(String path) {
		File folder = diskFile(path);
		if (folder == null || !folder.isDirectory()) {
			throw new NotFound("Folder " + path);
		}
		String parent = path.endsWith("/") ? path : path + "/";
		JsonArray items = new JsonArray();
		for (String name : new java.util.TreeSet<String>(Arrays.asList(folder.list()))) {
			if (new File(folder, name).isDirectory()) {
				JsonObject item = new JsonObject();
				item.addProperty("name", name);
				item.addProperty("path", parent + name);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * The backup folder, or the device's folder under D:/Pictures before one is set: d the
	 * folder, b the same with a closing slash, c whether the folder's parent is there to hold it.
	 */
	private JsonObject backupRoot(String device) {
		String folder = backupFolder(device);
		JsonObject root = new JsonObject();
		root.addProperty("d", folder);
		root.addProperty("b", folder + "/");
		root.addProperty("c", diskFile(folder).getParentFile().isDirectory());
		return root;
	}

	/** The folder the device's pictures are backed up into. */
	private String backupFolder(String device) {
		return backupFolder != null ? backupFolder : "D:/Pictures/" + device;
	}

	/** Makes the folder the backup folder, creating it; false for a path off the disks. */
	private JsonElement setBackupFolder(String path) {
		String folder = path.replace('\\', '/').replaceAll("/+", "/");
		File file = diskFile(folder);
		boolean made = file != null && (file.isDirectory() || file.mkdirs());
		if (made) {
			backupFolder = folder;
		}
		return new com.google.gson.JsonPrimitive(made);
	}

	/** Writes an uploaded picture into its folder (the backup folder when none is given). */
	private void receiveUpload(HttpExchange exchange) throws IOException {
		Map<String, String> query = new java.util.HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			query.put(pair.substring(0, pair.indexOf('=')),
					URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		String folder = query.containsKey("folder") ? query.get("folder")
				: backupFolder(query.get("device"));
		File target = diskFile(folder) == null || query.get("name").contains("/") ? null
				: new File(diskFile(folder), query.get("name"));
		if (target == null || !target.getParentFile().isDirectory()
				&& !target.getParentFile().mkdirs()) {
			send(exchange, 404, "text/plain", "No such folder".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try (InputStream in = exchange.getRequestBody()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A folder of the files folder, or of a disk: each entry's name, path (below the files folder,
	 * or on the disk), and kind.
	 */
	private JsonArray directory(String path) {
		boolean onDisk = diskFile(path) != null;
		String folder = onDisk ? path.replaceAll("/+$", "") : path.replaceAll("^/+|/+$", "");
		File[] children = (onDisk ? diskFile(folder) : new File(files, folder)).listFiles();
		if (folder.contains("..") || children == null) {
			throw new NotFound("Folder " + path);
		}
		JsonArray entries = new JsonArray();
		for (File child : children) {
			JsonObject entry = new JsonObject();
			entry.addProperty("name", child.getName());
			entry.addProperty("path", folder.isEmpty() ? child.getName()
					: folder + "/" + child.getName());
			entry.addProperty("directory", child.isDirectory());
			entries.add(entry);
		}
		return entries;
	}

	private void sendFile(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().getRawPath();
		String path = URLDecoder.decode(uri.substring(uri.indexOf('/', 1) + 1), "UTF-8");
		File file = diskFile(path) != null ? diskFile(path) : new File(files, path);
		if (path.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4",
					Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private List<JsonObject> items(String name) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement item : library.getAsJsonArray(name)) {
			items.add(item.getAsJsonObject());
		}
		return items;
	}

	private static String text(JsonObject item, String name) {
		return item.has(name) ? item.get(name).getAsString() : "";
	}

	/** Every playable file: movies, episodes (with their show and season) and videos. */
	private List<JsonObject> playableFiles() {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject movie : items("movies")) {
			JsonObject file = movie.deepCopy();
			file.addProperty("mediaType", 2);
			found.add(file);
		}
		for (JsonObject show : items("tvshows")) {
			for (JsonElement season : show.getAsJsonArray("seasons")) {
				for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
					JsonObject file = episode.getAsJsonObject().deepCopy();
					file.addProperty("mediaType", 4);
					file.add("season", season.getAsJsonObject().get("season"));
					file.add("show", show);
					found.add(file);
				}
			}
		}
		for (JsonObject video : items("videos")) {
			JsonObject file = video.deepCopy();
			file.addProperty("mediaType", 1);
			found.add(file);
		}
		return found;
	}

	/** A file as a history record; an episode shows as its TV show. */
	private static JsonObject record(JsonObject file, String lastPlayed) {
		JsonObject shown = file.has("show") ? file.getAsJsonObject("show") : file;
		JsonObject record = new JsonObject();
		record.add("file", file.get("file"));
		record.add("playPath", file.get("file"));
		record.add("title", shown.get("title"));
		record.add("mediaType", file.get("mediaType"));
		record.add("thumbnail", shown.get("thumbnail"));
		record.add("backdrop", shown.get("backdrop"));
		record.add("idFile", file.get("idFile"));
		record.add("libraryId", shown.get("libraryId"));
		if (file.has("show")) {
			record.add("idTvShow", shown.get("id"));
			record.add("season", file.get("season"));
			record.add("episode", file.get("episode"));
		}
		record.addProperty("caption", lastPlayed == null ? null : "Last played " + lastPlayed);
		record.add("summary", shown.get("plot"));
		return record;
	}

	private JsonArray historyRecords(int limit) {
		List<JsonObject> history = items("history");
		history.sort(Comparator.comparing((JsonObject entry) -> text(entry, "lastplayed"))
				.reversed());
		JsonArray records = new JsonArray();
		for (JsonObject entry : history) {
			for (JsonObject file : playableFiles()) {
				if (records.size() < limit && file.get("idFile").equals(entry.get("idFile"))) {
					records.add(record(file, text(entry, "lastplayed")));
				}
			}
		}
		return records;
	}

	/** The files played at least once, the most played first. */
	private JsonArray popularRecords() {
		List<JsonObject> played = new ArrayList<JsonObject>();
		for (JsonObject file : playableFiles()) {
			if (file.get("playcount").getAsInt() > 0) {
				played.add(file);
			}
		}
		played.sort(Comparator.comparing((JsonObject file) -> file.get("playcount").getAsInt())
				.reversed());
		JsonArray records = new JsonArray();
		for (JsonObject file : played) {
			records.add(record(file, null));
		}
		return records;
	}

	/** The latest movies added, as movie details. */
	private JsonArray recentMovies(int limit) {
		List<JsonObject> movies = items("movies");
		movies.sort(Comparator.comparing((JsonObject movie) -> text(movie, "dateadded"))
				.reversed());
		JsonArray details = new JsonArray();
		for (JsonObject movie : movies.subList(0, Math.min(limit, movies.size()))) {
			JsonObject detail = new JsonObject();
			for (String name : new String[] { "file", "idFile", "thumbnail", "backdrop",
					"title" }) {
				detail.add(name, movie.get(name));
			}
			details.add(detail);
		}
		return details;
	}

	/**
	 * Movies (a set as one entry holding its size), TV shows and videos, the latest added first.
	 * The filter "allwiththumbnail" keeps those with a thumbnail.
	 */
	private JsonArray compositeVideos(String filter) {
		List<JsonObject> videos = new ArrayList<JsonObject>();
		for (JsonObject movie : items("movies")) {
			JsonObject set = null;
			for (JsonObject listed : videos) {
				if (movie.has("setId") && movie.get("setId").equals(listed.get("setId"))) {
					set = listed;
				}
			}
			if (set != null) {
				set.addProperty("setSize", set.get("setSize").getAsInt() + 1);
				set.add("count", set.get("setSize"));
				if (text(movie, "dateadded").compareTo(text(set, "dateadded")) > 0) {
					set.add("dateadded", movie.get("dateadded"));
				}
				continue;
			}
			JsonObject video = composite("movie", movie, movie.has("setId") ? "setId" : "idFile");
			video.add("setId", movie.get("setId"));
			video.addProperty("setSize", 1);
			if (movie.has("setName")) {
				video.add("title", movie.get("setName"));
			}
			videos.add(video);
		}
		for (JsonObject show : items("tvshows")) {
			videos.add(composite("tvshow", show, "id"));
		}
		for (JsonObject video : items("videos")) {
			videos.add(composite("video", video, "idFile"));
		}
		videos.sort(Comparator.comparing((JsonObject video) -> text(video, "dateadded"))
				.reversed());
		JsonArray answer = new JsonArray();
		for (JsonObject video : videos) {
			if (!"allwiththumbnail".equals(filter) || !text(video, "thumbnail").isEmpty()) {
				video.remove("setId");
				video.remove("dateadded");
				answer.add(video);
			}
		}
		return answer;
	}

	/** A video as the library lists it, each value under both names the app reads. */
	private static JsonObject composite(String type, JsonObject item, String idName) {
		JsonObject video = new JsonObject();
		video.addProperty("mediaType", type);
		video.addProperty("type", type);
		video.add("mediaId", item.get(idName));
		video.add("id", item.get(idName));
		for (String name : new String[] { "libraryId", "title", "thumbnail", "file",
				"dateadded" }) {
			video.add(name, item.has(name) ? item.get(name) : JsonNull.INSTANCE);
		}
		video.add("name", video.get("title"));
		video.add("playInfo", video.get("file"));
		video.addProperty("count", 1);
		return video;
	}

	private JsonArray enabledLibraries() {
		JsonArray enabled = new JsonArray();
		for (JsonObject library : items("libraries")) {
			if (library.get("enabled").getAsBoolean()) {
				enabled.add(library);
			}
		}
		return enabled;
	}

	/** The movies, TV shows and videos whose titles hold the keyword, by title. */
	private JsonArray search(String keyword, boolean ignoreCase) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject video : videosOfType("all")) {
			found.add(video.getAsJsonObject("composite"));
		}
		found.removeIf(video -> !(ignoreCase ? text(video, "title").toLowerCase()
				.contains(keyword.toLowerCase()) : text(video, "title").contains(keyword)));
		found.sort(Comparator.comparing((JsonObject video) -> text(video, "title")));
		JsonArray answer = new JsonArray();
		for (JsonObject video : found) {
			JsonObject result = new JsonObject();
			for (String name : new String[] { "type", "id", "title", "file", "thumbnail",
					"libraryId" }) {
				result.add(name, video.get(name));
			}
			answer.add(result);
		}
		return answer;
	}

	/**
	 * The movies, the TV shows, or all videos ("all") as the library lists them, with their
	 * details.
	 */
	private List<JsonObject> videosOfType(String type) {
		List<JsonObject> videos = new ArrayList<JsonObject>();
		if (!"tvshow".equals(type)) {
			for (JsonObject movie : items("movies")) {
				videos.add(movie.deepCopy());
				videos.get(videos.size() - 1).add("composite", composite("movie", movie, "idFile"));
			}
		}
		if (!"movie".equals(type)) {
			for (JsonObject show : items("tvshows")) {
				videos.add(show.deepCopy());
				videos.get(videos.size() - 1).add("composite", composite("tvshow", show, "id"));
			}
		}
		if ("all".equals(type)) {
			for (JsonObject video : items("videos")) {
				videos.add(video.deepCopy());
				videos.get(videos.size() - 1).add("composite", composite("video", video, "idFile"));
			}
		}
		return videos;
	}

	/** The distinct values of a field of the type's videos, sorted. */
	private JsonArray filterValues(String type, String field) {
		java.util.TreeSet<String> values = new java.util.TreeSet<String>();
		for (JsonObject video : videosOfType(type)) {
			JsonElement value = video.get(field);
			if (value != null && value.isJsonArray()) {
				for (JsonElement each : value.getAsJsonArray()) {
					values.add(each.getAsString());
				}
			} else if (value != null) {
				values.add(value.getAsString());
			}
		}
		return GSON.toJsonTree(values).getAsJsonArray();
	}

	/** Whether a video passes a filter value; an empty value passes every video. */
	private static boolean passes(JsonObject params, String name, JsonElement value) {
		String wanted = params.has(name) ? params.get(name).getAsString() : "";
		return wanted.isEmpty() || value != null && (value.isJsonArray()
				? value.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(wanted))
				: wanted.equals(value.getAsString()));
	}

	/**
	 * One range of a library's videos (every library's for libraryId 0), filtered by genre,
	 * year, country, watch option and actor, and sorted by sort (1 added, 2 name, 5 modified)
	 * in order (1 ascending).
	 */
	private JsonObject libraryVideos(JsonObject params) {
		int libraryId = params.get("libraryId").getAsInt();
		List<JsonObject> videos = new ArrayList<JsonObject>();
		for (JsonObject video : videosOfType("all")) {
			boolean watched = video.has("playcount") && video.get("playcount").getAsInt() > 0;
			if ((libraryId == 0 || libraryId == video.get("libraryId").getAsInt())
					&& passes(params, "genre.key", video.get("genres"))
					&& passes(params, "year.key", video.get("year"))
					&& passes(params, "county.key", video.get("country"))
					&& passes(params, "actor", video.get("cast"))
					&& !("unwatched".equals(params.has("watchoption.key")
							? params.get("watchoption.key").getAsString() : "") && watched)) {
				videos.add(video);
			}
		}
		if (params.has("actor")) {
			groupSets(videos);
		}
		int sort = params.get("sort").getAsInt();
		final String field = sort == 1 ? "dateadded" : sort == 5 ? "modified" : "title";
		Comparator<JsonObject> order = Comparator.comparing((JsonObject video) -> text(video,
				field));
		videos.sort(params.get("order").getAsInt() == 1 ? order : order.reversed());
		JsonArray range = new JsonArray();
		int end = Math.min(params.get("end").getAsInt(), videos.size());
		for (int i = params.get("start").getAsInt(); i < end; i++) {
			range.add(videos.get(i).get("composite"));
		}
		JsonObject result = new JsonObject();
		result.add("videos", range);
		result.addProperty("total", videos.size());
		return result;
	}

	/**
	 * Puts one item for a set, holding its size, in place of the set's movies where more than one
	 * is listed, as fetchByFilter lists a set; an actor's videos are listed so.
	 */
	private static void groupSets(List<JsonObject> videos) {
		for (JsonObject movie : new ArrayList<JsonObject>(videos)) {
			List<JsonObject> set = new ArrayList<JsonObject>();
			for (JsonObject video : videos) {
				if (movie.has("setId") && movie.get("setId").equals(video.get("setId"))) {
					set.add(video);
				}
			}
			if (set.size() > 1) {
				JsonObject grouped = movie.deepCopy();
				grouped.add("title", movie.get("setName"));
				JsonObject item = composite("movie", grouped, "setId");
				item.addProperty("setSize", set.size());
				item.addProperty("count", set.size());
				grouped.remove("setId");
				grouped.add("composite", item);
				videos.add(videos.indexOf(movie), grouped);
				videos.removeAll(set);
			}
		}
	}

	/** The movies of a set, as the library lists them. */
	private JsonArray setMovies(JsonElement setId) {
		JsonArray movies = new JsonArray();
		for (JsonObject movie : items("movies")) {
			if (setId.equals(movie.get("setId"))) {
				movies.add(composite("movie", movie, "idFile"));
			}
		}
		return movies;
	}

	private JsonObject movieById(int idFile) {
		for (JsonObject movie : items("movies")) {
			if (movie.get("idFile").getAsInt() == idFile) {
				return movie;
			}
		}
		throw new NotFound("movie " + idFile);
	}

	/** A movie's details, its title, file, poster and backdrop under both names the app reads. */
	private JsonObject movieDetail(int idFile) {
		JsonObject movie = movieById(idFile);
		JsonObject detail = new JsonObject();
		for (String name : new String[] { "idFile", "title", "file", "thumbnail", "backdrop",
				"plot", "rating", "mpaa", "genres", "year", "country" }) {
			detail.add(name, movie.get(name));
		}
		detail.add("K", movie.get("title"));
		detail.add("F", movie.get("file"));
		detail.add("d", movie.get("thumbnail"));
		detail.add("g", movie.get("backdrop"));
		detail.add("N", movie.get("resolution"));
		detail.add("C", movie.get("runtime"));
		JsonArray cast = new JsonArray();
		if (movie.has("cast")) {
			for (JsonElement actor : movie.getAsJsonArray("cast")) {
				JsonObject member = new JsonObject();
				member.add("b", actor);
				cast.add(member);
			}
		}
		detail.add("h", cast);
		return detail;
	}

	private JsonObject videoDetail(int idFile) {
		for (JsonObject video : items("videos")) {
			if (video.get("idFile").getAsInt() == idFile) {
				JsonObject detail = new JsonObject();
				for (String name : new String[] { "file", "backdrop", "resolution", "plot",
						"runtime" }) {
					detail.add(name, video.get(name));
				}
				detail.add("label", video.get("title"));
				detail.add("poster", video.get("thumbnail"));
				return detail;
			}
		}
		throw new NotFound("video " + idFile);
	}

	/** The parts of the disc or multi-part movie at the path; none for a single file. */
	private JsonArray playlist(String path) {
		for (JsonObject movie : items("movies")) {
			if (path.equals(text(movie, "file")) && movie.has("playlist")) {
				return movie.getAsJsonArray("playlist");
			}
		}
		return new JsonArray();
	}

	/**
	 * What the server knows of the file at the path (a movie, a part of one, or a video): one
	 * audio track, no subtitle, the original quality or a smaller one, and its format,
	 * resolution, codec and size on disk.
	 */
	private JsonObject meta(String path) {
		JsonObject item = null;
		List<JsonObject> all = items("movies");
		all.addAll(items("videos"));
		for (JsonObject video : all) {
			if (item == null && (path.equals(text(video, "file")) || video.has("playlist")
					&& video.get("playlist").toString().contains("\"" + path + "\""))) {
				item = video;
			}
		}
		if (item == null) {
			throw new NotFound("file " + path);
		}
		JsonObject meta = GSON.fromJson("{\"audios\": [{\"index\": 0, \"name\": \"Original\"}],"
				+ " \"subtitles\": [], \"curAudio\": {\"index\": 0},"
				+ " \"curSubtitle\": {\"index\": -1}, \"quality\": {\"id\": \"original\"},"
				+ " \"qualities\": [{\"id\": \"original\", \"name\": \"Original\"},"
				+ " {\"id\": \"sd\", \"name\": \"SD\"}]}", JsonObject.class);
		JsonObject info = new JsonObject();
		info.addProperty("FileFormat", path.substring(path.lastIndexOf('.') + 1).toUpperCase());
		info.addProperty("VideoResolution", text(item, "resolution"));
		info.addProperty("VideoCodec", text(item, "codec"));
		info.addProperty("FileSize", String.valueOf(new File(files, path).length()));
		meta.addProperty("fileInfo", GSON.toJson(info));
		return meta;
	}

	private JsonObject showById(int id) {
		for (JsonObject show : items("tvshows")) {
			if (show.get("id").getAsInt() == id) {
				return show;
			}
		}
		throw new NotFound("TV show " + id);
	}

	private static JsonObject showDetail(JsonObject show) {
		JsonObject detail = new JsonObject();
		detail.add("z", show.get("id"));
		detail.add("K", show.get("title"));
		detail.add("m", show.get("originaltitle"));
		detail.add("d", show.get("thumbnail"));
		detail.add("g", show.get("backdrop"));
		detail.add("A", show.get("resolution"));
		detail.add("p", show.get("rating"));
		detail.add("k", show.get("genres"));
		detail.add("y", show.get("year"));
		detail.add("H", show.get("plot"));
		detail.addProperty("q", show.getAsJsonArray("seasons").size());
		return detail;
	}

	/** The show's seasons, each with its number, its episodes and the show's library. */
	private JsonArray seasons(JsonObject show) {
		JsonArray seasons = new JsonArray();
		for (JsonElement each : show.getAsJsonArray("seasons")) {
			int number = each.getAsJsonObject().get("season").getAsInt();
			JsonObject season = new JsonObject();
			season.addProperty("b", number);
			season.add("c", episodes(show, number));
			season.add("d", show.get("libraryId"));
			seasons.add(season);
		}
		return seasons;
	}

	/** A season's episodes; every season's for season -1. */
	private JsonArray episodes(JsonObject show, int season) {
		JsonArray episodes = new JsonArray();
		for (JsonElement each : show.getAsJsonArray("seasons")) {
			int number = each.getAsJsonObject().get("season").getAsInt();
			for (JsonElement item : each.getAsJsonObject().getAsJsonArray("episodes")) {
				JsonObject episode = item.getAsJsonObject();
				if (season == -1 || season == number) {
					JsonObject detail = new JsonObject();
					detail.add("F", episode.get("file"));
					detail.add("z", episode.get("title"));
					detail.addProperty("n", number);
					detail.add("t", episode.get("episode"));
					detail.add("h", episode.get("idFile"));
					detail.addProperty("v", new File(files, text(episode, "file")).length());
					detail.add("C", show.get("runtime"));
					detail.add("d", show.get("thumbnail"));
					episodes.add(detail);
				}
			}
		}
		return episodes;
	}
}
