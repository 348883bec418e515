/*
 * Collects the pictures found under the shared DCIM folder. loadPictures gives the folder walk to
 * BaseLoader.request, which runs it on a worker thread and posts the finished list to the callback
 * on the main thread. addPictures walks the tree depth first into one shared list, so a
 * subfolder's pictures appear at the place where that subfolder sorts among its siblings.
 */
package renterix.me.vms.lib.loader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import renterix.me.core.model.PictureItem;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.PictureApi;
import renterix.me.vms.lib.request.BaseLoader;
import renterix.me.vms.lib.util.StringUtils;

/**
 * The phone's pictures: those in its camera folder (DCIM) and the folders below it.
 */
public class PictureApiImpl extends BaseLoader implements PictureApi {

	public PictureApiImpl(Context context) {
		// No listener is passed, so a failure reaches only the callback, as a null result.
		super(null);
	}

	@Override
	public void loadPictures(DetailCallback<List<PictureItem>> callback) {
		request(callback, "loadPictures", new Callable<List<PictureItem>>() {
			@Override
			public List<PictureItem> call() {
				List<PictureItem> pictures = new ArrayList<PictureItem>();
				addPictures(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM), pictures);
				return pictures;
			}
		});
	}

	private static void addPictures(File folder, List<PictureItem> pictures) {
		File[] files = folder.listFiles();
		// listFiles returns null when the folder is missing or unreadable, so that folder adds
		// nothing and the rest of the walk goes on.
		if (files == null) {
			return;
		}
		// File compares by path, so the entries of one folder come in name order.
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addPictures(file, pictures);
			} else if (StringUtils.isCategoryFile(file.getName(), 2)) {
				pictures.add(new PictureItem(file.getName(), file.getAbsolutePath()));
			}
		}
	}
}
