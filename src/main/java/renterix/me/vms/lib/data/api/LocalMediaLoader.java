/*
 * Scans the phone's file system by handing a Callable to the inherited BaseLoader.request under a
 * request name. The Callable's return value becomes the callback's result, and an exception it
 * throws makes the request fail. loadByCategory walks every storage root recursively and collects
 * each folder that directly holds at least one matching file. loadDirectory lists a single folder.
 */
package renterix.me.vms.lib.data.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.request.RequestListener;
import renterix.me.vms.lib.util.StringUtils;

/**
 * Reads the phone's own storage for the add-media screen. Hidden files and folders are left out.
 */
public class LocalMediaLoader extends BaseLoader {
	private final Context context;

	public LocalMediaLoader(Context context, RequestListener listener) {
		super(listener);
		this.context = context;
	}

	/**
	 * The folders on the phone's storages that hold files of the category, by path.
	 */
	public void loadByCategory(DetailCallback<List<File>> callback,
			final int categoryId) {
		request(callback, "loadByCategory", new Callable<List<File>>() {
			@Override
			public List<File> call() {
				// getStorageDirs must return a mutable list, because the root folder is appended
				// to it below.
				List<File> roots = StringUtils.getStorageDirs(context);
				File root = StringUtils.getRootDir();
				// getRootDir may return null; then only the storage folders are scanned.
				if (root != null) {
					roots.add(root);
				}
				List<File> folders = new ArrayList<File>();
				for (File dir : roots) {
					findFolders(dir, categoryId, folders);
				}
				// File's natural order compares abstract path names, so the result reads in path
				// order, whichever root each folder came from.
				Collections.sort(folders);
				return folders;
			}
		});
	}

	private static void findFolders(File dir, int categoryId, List<File> found) {
		// listFiles returns null for a folder it cannot read or on an I/O error. Such a folder is
		// skipped, and the scan of the others carries on.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// holds makes sure a folder is added at most once, however many matching files it has. The
		// loop keeps going after a match, so subfolders further down the listing are still
		// searched.
		boolean holds = false;
		for (File file : files) {
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				// When a subfolder comes first in the listFiles order, its matches are added
				// before its parent. The sort in loadByCategory puts them back in path order.
				findFolders(file, categoryId, found);
			} else if (!holds && StringUtils.isCategoryFile(file.getName(), categoryId)) {
				holds = true;
				found.add(dir);
			}
		}
	}

	/**
	 * A folder's content: its folders, then its files, each by name. It fails when the folder
	 * cannot be read.
	 */
	public void loadDirectory(DetailCallback<List<File>> callback, final File dir) {
		request(callback, "loadDirectory", new Callable<List<File>>() {
			@Override
			public List<File> call() throws IOException {
				// Unlike findFolders, an unreadable folder is an error here. The IOException fails
				// the request, so the callback gets a null result.
				File[] files = dir.listFiles();
				if (files == null) {
					throw new IOException("cannot read " + dir);
				}
				List<File> content = new ArrayList<File>();
				for (File file : files) {
					if (!file.getName().startsWith(".")) {
						content.add(file);
					}
				}
				Collections.sort(content, new Comparator<File>() {
					@Override
					public int compare(File a, File b) {
						// Example: [b.txt, A/, a.mp4, c/] sorts to [A/, c/, a.mp4, b.txt]. Folders
						// come first, then names are compared ignoring case.
						if (a.isDirectory() != b.isDirectory()) {
							return a.isDirectory() ? -1 : 1;
						}
						return a.getName().compareToIgnoreCase(b.getName());
					}
				});
				return content;
			}
		});
	}
}
