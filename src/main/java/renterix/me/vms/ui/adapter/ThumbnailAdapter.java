/*
 * Base for grids of titled server thumbnails: subclasses say how to get an item's title and
 * thumbnail path, and this class keeps the items, binds grid_item views and loads the images.
 * getView puts getTitle's text in the title view and passes getThumbnail's path through
 * ImageUrlBuilder to Universal Image Loader. While loading, for an empty URI and on failure, the
 * loader shows home_poster_default_img. setData replaces the items and clear empties them.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.util.ImageUrlBuilder;
import renterix.me.ujhamh.phone.R;

/**
 * A grid of titled thumbnails from the media server.
 */
public abstract class ThumbnailAdapter<T> extends BaseAdapter {
	private final FragmentActivity activity;
	private final List<T> data = new ArrayList<T>();
	/**
	 * One options object per adapter, shared by every row; images are cached both in memory and on
	 * disk.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.home_poster_default_img).showImageForEmptyUri(R.drawable.home_poster_default_img)
			.showImageOnFail(R.drawable.home_poster_default_img).build();

	protected ThumbnailAdapter(FragmentActivity activity) {
		this.activity = activity;
	}

	protected FragmentActivity getActivity() {
		return activity;
	}

	protected abstract String getTitle(T item);

	/** The item's thumbnail path on the server; null or empty for none. */
	protected abstract String getThumbnail(T item);

	/** The items shown; the list itself, not a copy. */
	public List<T> getData() {
		return data;
	}

	/**
	 * @param notify whether to tell the grid; a grid that gets the adapter afterwards needs no
	 *            telling
	 */
	public void setData(List<T> items, boolean notify) {
		// The caller's list is copied rather than kept, so later edits to it aren't shown until
		// setData runs again.
		data.clear();
		data.addAll(items);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(R.layout.grid_item, parent, false);
		// getTitle and getThumbnail run on every bind, so a subclass whose titles depend on other
		// state sees its new titles after the next notifyDataSetChanged.
		T item = data.get(position);
		((TextView) view.findViewById(R.id.grid_item_title)).setText(getTitle(item));
		ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(getThumbnail(item)),
				(ImageView) view.findViewById(R.id.grid_item_image), options);
		return view;
	}
}
