/*
 * Drives a channel page: its summary and picture, a grid of its videos, and a message line for
 * empty or failed loads. The constructor makes a ChannelApi that reports to this presenter. init()
 * must build the static options, and bindView() must find the views, before loadChannel() or
 * loadData() answer, because both callbacks write into those views. setChannelPath() supplies the
 * path that both loads send. onStart() and onStop() attach and detach the error listener, and
 * releaseResources() frees the api at the end.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.call.model.ChannelModel;
import jsonrpc.api.util.ImageUrlBuilder;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.ChannelApi;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.ThumbnailAdapter;

/**
 * A channel's page: what the channel offers, with its picture, and its videos; or the error text
 * when the channel cannot be loaded.
 */
public class ChannelDetailPresenter extends BaseController
		implements AdapterView.OnItemClickListener {
	/** How the channel's picture loads; prepared before the page binds its views. */
	private static DisplayImageOptions options;
	/**
	 * Built once with this presenter as its listener; onStart() and onStop() swap the listener
	 * later.
	 */
	private final ChannelApi api;
	/**
	 * Read when a load is sent, so set it before loadChannel() or loadData().
	 */
	private String channelPath;
	private ImageView pictureView;
	private TextView summaryView;
	private TextView messageView;
	private ThumbnailAdapter<ChannelModel.ChannelItem> adapter;

	public ChannelDetailPresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		api = DataLoaderFactory.createChannelApi(activity, this);
	}

	public static void init() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.home_poster_default_img)
				.showImageForEmptyUri(R.drawable.home_poster_default_img).build();
	}

	public static void clearStatic() {
		options = null;
	}

	public void bindView(View root) {
		pictureView = (ImageView) root.findViewById(R.id.channel_picture);
		summaryView = (TextView) root.findViewById(R.id.channel_summary);
		messageView = (TextView) root.findViewById(R.id.channel_message);
		// Titles and thumbnails are read straight from each ChannelItem.
		adapter = new ThumbnailAdapter<ChannelModel.ChannelItem>(activity) {
			@Override
			protected String getTitle(ChannelModel.ChannelItem item) {
				return item.title;
			}

			@Override
			protected String getThumbnail(ChannelModel.ChannelItem item) {
				return item.thumbnail;
			}
		};
		GridView grid = (GridView) root.findViewById(R.id.channel_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	/** A tap on a video plays it on the phone. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header, so the tap position indexes the adapter directly.
		ChannelModel.ChannelItem item = adapter.getItem(position);
		Intent intent = new Intent(activity, VideoPlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("video.vidonme.play.file", item.file);
		bundle.putString("video.play.name", item.title);
		// Passes the constant 1 under the play-type key as it stands.
		bundle.putInt("video.play.type", 1);
		bundle.putString("video.backdrop", item.thumbnail);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public void setChannelPath(String channelPath) {
		this.channelPath = channelPath;
	}

	/** Shows what the channel offers, and its picture. */
	public void loadChannel() {
		api.getChannel(new DetailCallback<ChannelModel.Channel>() {
			@Override
			public void run() {
				// A null result leaves the summary and picture unchanged; errors go to onError().
				if (result != null) {
					summaryView.setText(result.summary);
					ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(result.thumbnail), pictureView, options);
				}
			}
		}, channelPath);
	}

	/** Shows the channel's videos, or that it has none. */
	public void loadData() {
		api.getChannelItems(new DetailCallback<List<ChannelModel.ChannelItem>>() {
			@Override
			public void run() {
				// On null the grid and message keep their state. Otherwise the list replaces the
				// grid's data, and the message shows channel_empty for an empty list and hides for
				// any other; for example, 3 videos hide it.
				if (result != null) {
					adapter.setData(result, true);
					showMessage(result.isEmpty() ? R.string.channel_empty : 0);
				}
			}
		}, channelPath);
	}

	@Override
	public void onStart() {
		api.setListener(this);
	}

	@Override
	public void onStop() {
		// Detached while stopped, so a failure then doesn't reach onError().
		api.setListener(null);
	}

	/** A failed load shows the error text. */
	@Override
	public void onError(Exception e, String requestName) {
		showMessage(R.string.channel_failed);
	}

	/** 0 hides the message. */
	private void showMessage(int text) {
		// Hiding comes first, so a 0 never reaches setText().
		messageView.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
		if (text != 0) {
			messageView.setText(text);
		}
	}

	public void releaseResources() {
		api.release();
	}
}
