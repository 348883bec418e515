/*
 * Lists one server folder for the file browser. loadFileList picks a lister by the server type:
 * "ftp", "smb", or otherwise the media server. Then, on the worker thread, it tags each entry with
 * its server and media type and splits folders from files. Errors thrown by a lister reach the
 * listener under "loadFileList", and the callback then gets null.
 */
package renterix.me.vms.lib.loader.task;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import renterix.me.common.bean.MediaInfo;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.model.ServerFileInfo;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.JsonRpc;
import renterix.me.vms.lib.request.RequestListener;
import renterix.me.vms.lib.util.FileComparator;
import renterix.me.vms.lib.util.StringUtils;

/**
 * Lists a folder of a server: the media server through its JSON-RPC file listing, an FTP server
 * with commons-net, an SMB share with jcifs. Folders come first; each part is sorted.
 */
public class FileListLoader extends BaseLoader {

	public FileListLoader(RequestListener listener) {
		super(listener);
	}

	/**
	 * @param sortBy 0 by name, 1 by type
	 * @param order 1 descending
	 */
	public void loadFileList(LoadCallback<List<ServerFileInfo>> callback, final MediaInfo server,
			final String path, final int sortBy, final int order) {
		request(callback, "loadFileList", new Callable<List<ServerFileInfo>>() {
			@Override
			public List<ServerFileInfo> call() throws Exception {
				// The type check is case-sensitive. A null or unknown type falls through to the
				// media server.
				List<ServerFileInfo> files = "ftp".equals(server.getType()) ? listFtp(server, path)
						: "smb".equals(server.getType()) ? listSmb(server, path)
								: listMediaServer(path);
				List<ServerFileInfo> folders = new ArrayList<ServerFileInfo>();
				List<ServerFileInfo> others = new ArrayList<ServerFileInfo>();
				for (ServerFileInfo file : files) {
					file.setServer(server);
					// Only video extensions give 0. Folders are tagged by their name too, so a
					// folder named "x.mkv" gets 0.
					file.setMediaType(StringUtils.isVideoFile(file.getName()) ? 0 : 1);
					(file.isDirectory() ? folders : others).add(file);
				}
				FileComparator comparator = new FileComparator();
				comparator.setSortBy(sortBy);
				comparator.setOrder(order);
				// Folders and files are sorted apart, so no order choice mixes them; even a
				// descending sort by name puts every folder before any file.
				Collections.sort(folders, comparator);
				Collections.sort(others, comparator);
				folders.addAll(others);
				return folders;
			}
		});
	}

	/**
	 * Gson reads the getDirectory answer straight into entries. The server field is transient, so
	 * Gson skips it, and loadFileList sets it afterwards.
	 */
	private static List<ServerFileInfo> listMediaServer(String path) throws Exception {
		@SuppressWarnings("unchecked")
		List<ServerFileInfo> files = (List<ServerFileInfo>) JsonRpc.call("getDirectory",
				Collections.singletonMap("path", path),
				new TypeToken<List<ServerFileInfo>>() { }.getType());
		return files;
	}

	/**
	 * Builds entries for the FTP and SMB listers, which have no JSON to read.
	 */
	private static ServerFileInfo entry(String name, String path, boolean directory) {
		ServerFileInfo file = new ServerFileInfo();
		file.setName(name);
		file.setPath(path);
		file.setDirectory(directory);
		return file;
	}

	private static List<ServerFileInfo> listFtp(MediaInfo server, String path) throws Exception {
		FTPClient ftp = new FTPClient();
		try {
			// A missing port falls back to 21, FTP's standard port. Only a refused connection or
			// an unknown host becomes NetworkException; other connect errors pass up unchanged.
			ftp.connect(server.getAddress(), server.getPort() == null ? 21 : server.getPort());
		} catch (ConnectException | UnknownHostException e) {
			throw new NetworkException(e);
		}
		try {
			// Null credentials mean an anonymous login with an empty password. A rejected login
			// throws AuthException carrying the server's reply text.
			if (!ftp.login(server.getUserName() == null ? "anonymous" : server.getUserName(),
					server.getPassword() == null ? "" : server.getPassword())) {
				throw new AuthException(ftp.getReplyString());
			}
			// In passive mode the client opens the data connection that carries the listing.
			ftp.enterLocalPassiveMode();
			FTPFile[] listed = ftp.listFiles(path);
			// A null listing counts as a failure, and the server's last reply becomes the message.
			if (listed == null) {
				throw new IOException(ftp.getReplyString());
			}
			List<ServerFileInfo> files = new ArrayList<ServerFileInfo>();
			// Exactly one slash separates folder and name: both "/movies" and "/movies/" give
			// "/movies/a.mkv".
			String folder = path.endsWith("/") ? path : path + "/";
			for (FTPFile file : listed) {
				files.add(entry(file.getName(), folder + file.getName(), file.isDirectory()));
			}
			return files;
		} finally {
			// Runs after success and after every failure once connected, so the control connection
			// never outlives the call.
			ftp.disconnect();
		}
	}

	private static List<ServerFileInfo> listSmb(MediaInfo server, String path) throws Exception {
		NtlmPasswordAuthentication login = new NtlmPasswordAuthentication(server.getDomain(),
				server.getUserName(), server.getPassword());
		SmbFile folder = new SmbFile(path.endsWith("/") ? path : path + "/", login);
		List<ServerFileInfo> files = new ArrayList<ServerFileInfo>();
		try {
			for (SmbFile file : folder.listFiles()) {
				String name = file.getName();
				// jcifs ends folder names with a slash. The slash is cut from the shown name but
				// stays in the path from getPath.
				boolean directory = name.endsWith("/");
				files.add(entry(directory ? name.substring(0, name.length() - 1) : name,
						file.getPath(), directory));
			}
		} catch (jcifs.smb.SmbAuthException e) {
			// SmbAuthException is a kind of SmbException, so it is caught first and passed up
			// unchanged instead of being turned into a NetworkException.
			throw e;
		} catch (jcifs.smb.SmbException e) {
			// Other SMB failures whose root cause is an IOException become NetworkException, and
			// the rest pass up as they are.
			throw e.getRootCause() instanceof IOException
					? new NetworkException(e) : e;
		}
		return files;
	}
}
