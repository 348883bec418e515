/*
 * Drives the detail page for one video file. setVideoInfo stores the key, id and poster, initViews
 * binds the views, and loadDetail asks the loader for the detail and, for disc folders or images,
 * for the playlist. VideoDetailCallback and PlaylistCallback fill videoDetail and playlistItems.
 * Play, play-to and download wait for videoDetail, and a disc download also needs playlistItems.
 * The two colour methods set the button icons to match whether fileKey is already among the
 * downloaded paths, and releaseImages drops the images when the page goes away.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import jsonrpc.api.call.model.VideoModel.PrivVideoDetail;

import org.json.JSONObject;
import org.vidonme.lib.connection.ConnectionManager;

import jsonrpc.api.util.ImageUrlBuilder;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.dialog.DetailDialogListener;
import renterix.me.vms.dialog.DeviceSelectDialog;
import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.api.loader.DataLoader;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.StringUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.PlayToFragment;
import renterix.me.vms.ui.view.GridViewWithTitle;

/**
 * Detail screen for a single video file. The movie-style genre, year, country, cast and related
 * grids are hidden, and technical media rows are shown instead. Play, play-to and download act on
 * fileKey and on the loaded videoDetail.
 */
public final class VideoDetailController extends MovieDetailBase implements DetailDialogListener {
	/**
	 * Target of the zoom animations and the anchor for the tip shown after a download is added.
	 */
	private RelativeLayout posterLayout;
	private GridViewWithTitle castGrid;
	private GridViewWithTitle otherVideoGrid;
	private GridViewWithTitle posterVideoGrid;

	/**
	 * Texts for the media rows filled by fillMediaInfo.
	 */
	private TextView sizeText;
	private TextView codecText;
	private TextView pagePerText;
	private TextView resolutionText;
	private TextView hzText;
	private TextView formatText;
	private TextView sdpText;
	private LinearLayout sizeLayout;
	private LinearLayout codingLayout;
	private LinearLayout hzLayout;
	private LinearLayout formatLayout;
	/**
	 * runtimeLayout and pathLayout have package access, like the text fields below.
	 */
	LinearLayout runtimeLayout;
	LinearLayout pathLayout;
	/**
	 * VideoDetailCallback writes timeText and pathText, which is why they have package access.
	 */
	TextView timeText;
	TextView pathText;
	/**
	 * The content view, kept so the colour methods can look up the tip labels.
	 */
	private View rootView2;
	
	/**
	 * Sent as the id of the detail request.
	 */
	private int idFile;
	String posterUrl;
	String fileKey;
	/**
	 * When non-empty, replaces videoDetail.file as the file sent to the cast screen.
	 */
	String overridePath = null;
	
    
    /**
     * Null until VideoDetailCallback receives a non-null detail. While null, play, play-to and
     * download do nothing.
     */
    PrivVideoDetail videoDetail;
    /**
     * Set by PlaylistCallback, possibly to null or an empty list.
     */
    List<Playlist> playlistItems;
    
    public VideoDetailController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}
    
    /**
     * Must run before loadDetail. fileKey drives disc detection and the downloaded check, and
     * idFile is handed to the detail request.
     */
    public final void setVideoInfo(String fileKey, int idFile,String posterUrl) {
		this.fileKey = fileKey;
		this.idFile = idFile;
		this.posterUrl = posterUrl;
	}
	
	/**
	 * super.bindView must come first, because posterView and the genre, year and country views
	 * used below are bound there.
	 */
	public final void initViews(View contentView) {
		super.bindView(contentView);
		rootView2 = contentView;
		posterLayout = (RelativeLayout) contentView.findViewById(R.id.pra);
		// CENTER_CROP scales the poster to fill its frame and cuts off whatever overflows.
		posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		castGrid = (GridViewWithTitle) contentView.findViewById(R.id.castlist);
		// The cast, other video and poster grids belong to movies and stay hidden for a plain
		// file.
		castGrid.setVisibility(View.GONE);

		otherVideoGrid = (GridViewWithTitle) contentView.findViewById(R.id.othervideo);
		otherVideoGrid.setVisibility(View.GONE);

		posterVideoGrid = (GridViewWithTitle) contentView.findViewById(R.id.posterandvideo);
		posterVideoGrid.setVisibility(View.GONE);
		
		// INVISIBLE rather than GONE keeps their space, so the rest of the header doesn't shift.
		genreLabel.setVisibility(View.INVISIBLE);
		genreView.setVisibility(View.INVISIBLE);
		yearLayout.setVisibility(View.INVISIBLE);
		countryLayout.setVisibility(View.INVISIBLE);

		sizeText = (TextView) contentView.findViewById(R.id.video_size);
		timeText = (TextView) contentView.findViewById(R.id.video_time);
		codecText = (TextView) contentView.findViewById(R.id.video_coding);
		pagePerText = (TextView) contentView.findViewById(R.id.video_pageper);
		resolutionText = (TextView) contentView.findViewById(R.id.video_wh);
		sdpText = (TextView) contentView.findViewById(R.id.video_sdp);
		hzText = (TextView) contentView.findViewById(R.id.video_hz);
		pathText = (TextView) contentView.findViewById(R.id.video_path);
		formatText = (TextView) contentView.findViewById(R.id.video_format);
		
		sizeLayout = (LinearLayout) contentView
				.findViewById(R.id.video_size_layout);
		runtimeLayout = (LinearLayout) contentView
				.findViewById(R.id.video_time_layout);
		codingLayout = (LinearLayout) contentView
				.findViewById(R.id.video_coding_layout);
		hzLayout = (LinearLayout) contentView.findViewById(R.id.video_hz_layout);
		formatLayout = (LinearLayout) contentView
				.findViewById(R.id.video_format_layout);
		pathLayout = (LinearLayout) contentView
				.findViewById(R.id.video_path_layout);
		
		// These three texts stay hidden because fillMediaInfo never fills them.
		pagePerText.setVisibility(View.GONE);
		resolutionText.setVisibility(View.GONE);
		sdpText.setVisibility(View.GONE);

	}

	@Override
	public final void onPlay() {
		// Remote playback needs a non-empty host, a positive port and a non-empty server name. If
		// any is missing the call does nothing. The connection is reset before the remote screen
		// opens.
		if (AppConfig.getInstance().isRemoteMode()) {
			String serverHost = AppConfig.getInstance().getHost();
	        int serverPort = AppConfig.getInstance().getPort();
	        String serverName = AppConfig.getInstance().getServerName();
	    	// videoDetail is also required, because openRemoteDetail reads its fields without a
	    	// null check.
	    	if (!TextUtils.isEmpty(serverHost) && serverPort > 0 && !TextUtils.isEmpty(serverName) && videoDetail != null) {
	        	ConnectionManager.getInstance().reset();
	        	openRemoteDetail(serverHost, serverPort, serverName);
	    	}
		}else{
			// In local mode the video plays in VideoPlayActivity on the phone.
			startPlayActivity();
		}
	}
	
	/**
	 * Does nothing until the detail request has filled videoDetail.
	 */
	final void startPlayActivity() {
		if (videoDetail != null) {
			String videoFilename = videoDetail.file;
			String videoName = videoDetail.label;
			Intent intent = new Intent(activity, VideoPlayActivity.class);
			Bundle bundle = new Bundle();
			// The extras are stored under the keys VideoPlayActivity reads, and type 1 is passed
			// as the play type.
			bundle.putString("video.vidonme.play.file", videoFilename);
			bundle.putString("video.play.name", videoName.toString());
			bundle.putInt("video.play.type", 1);
			bundle.putString("video.backdrop", videoDetail.backdrop);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	/**
	 * One listener serves every device dialog this page opens.
	 */
	private OnDeviceSelectedListener playToCallback = new PlayToCallback(this);

	@Override
	public final void onPlayTo() {
		// No device dialog opens until the detail has loaded.
		if(videoDetail != null){

			DeviceSelectDialog deviceDialog = new DeviceSelectDialog(activity);
			deviceDialog.setCallback(playToCallback);
			// The dialog lists the devices the connection manager holds at this moment.
			deviceDialog.show(ConnectionManager.getInstance().getDevices());

		}
	}

	/**
	 * Reads videoDetail fields directly, so it must only run after the detail has loaded. A
	 * non-empty overridePath takes precedence over videoDetail.file.
	 */
	public final void openRemoteDetail(String host, int port, String device) {
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name",
				PlayToFragment.class.getName());

		// Poster, backdrop and title come from the loaded detail, and the chosen device goes in as
		// serverName.
		intent.putExtra("poster_url_key", videoDetail.poster);
		intent.putExtra("backdrop_url_key", videoDetail.backdrop);
		intent.putExtra("title_key", videoDetail.label);
		intent.putExtra("serverName", device);
		intent.putExtra("file_key", TextUtils.isEmpty(overridePath) ? videoDetail.file
				: overridePath);

		intent.putExtra("resolution_key", formatResolution(videoDetail.resolution));
		intent.putExtra("host_key", host);
		intent.putExtra("port_key", port);
		intent.putExtra("playmode", 1);
		// Request code 0; the cast screen's result returns to the activity.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected final void applyLightTextColors() {
		
		// If the downloaded-key set is null, the download and sync buttons keep whatever state
		// they had.
		HashSet<String> downloads = DownloadManager.getInstance(activity.getApplicationContext()).getDownloadedPaths();
		if (downloads != null) {
			// The downloaded paths are looked up by fileKey, even for a disc whose download source
			// is a playlist item.
			if (downloads.contains(fileKey)) {
				downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
				downloadButton.setEnabled(false);
				
				syncButton.setImageResource(R.drawable.top_download_disabled);
				syncButton.setEnabled(false);
			} else {
				downloadButton.setImageResource(R.drawable.movie_details_dark_download_normal);
				downloadButton.setEnabled(true);
				
				syncButton.setImageResource(R.drawable.top_download);
				syncButton.setEnabled(true);
			}
		}
		
		playButton.setImageResource(R.drawable.movie_details_dark_play_normal);
		playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);

		// One colour is used for every tip label and every value below it.
		int titleColor = activity.getResources().getColor(R.color.white_20);

		((TextView)rootView2.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(titleColor);
		((TextView)rootView2.findViewById(R.id.video_time_tip)).setTextColor(titleColor);
		timeText.setTextColor(titleColor);
		((TextView)rootView2.findViewById(R.id.video_path_tip)).setTextColor(titleColor);
		pathText.setTextColor(titleColor);
		((TextView)rootView2.findViewById(R.id.video_format_tip)).setTextColor(titleColor);
		formatText.setTextColor(titleColor);
		((TextView)rootView2.findViewById(R.id.video_hz_tip)).setTextColor(titleColor);
		hzText.setTextColor(titleColor);
		((TextView)rootView2.findViewById(R.id.video_coding_tip)).setTextColor(titleColor);
		codecText.setTextColor(titleColor);
		((TextView)rootView2.findViewById(R.id.video_size_tip)).setTextColor(titleColor);
		sizeText.setTextColor(titleColor);
	}

	@Override
	protected final void applyDarkTextColors() {
		// The same downloaded check as applyLightTextColors, but with the light drawables.
		HashSet<String> downloads = DownloadManager.getInstance(activity.getApplicationContext()).getDownloadedPaths();
		if (downloads != null) {
			if (downloads.contains(fileKey)) {
				downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
				downloadButton.setEnabled(false);
				
				syncButton.setImageResource(R.drawable.top_download_disabled);
				syncButton.setEnabled(false);
			} else {
				downloadButton.setImageResource(R.drawable.movie_details_light_download_normal);
				downloadButton.setEnabled(true);
				
				syncButton.setImageResource(R.drawable.top_download);
				syncButton.setEnabled(true);
			}
		}
		playButton.setImageResource(R.drawable.movie_details_light_play_normal);
		playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);
		
		// One colour is used for every tip label and value, as in applyLightTextColors.
		int blackTitleColor = activity.getResources().getColor(R.color.black_20);
		
		((TextView)rootView2.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(blackTitleColor);
		((TextView)rootView2.findViewById(R.id.video_time_tip)).setTextColor(blackTitleColor);
		timeText.setTextColor(blackTitleColor);
		((TextView)rootView2.findViewById(R.id.video_path_tip)).setTextColor(blackTitleColor);
		pathText.setTextColor(blackTitleColor);
		((TextView)rootView2.findViewById(R.id.video_format_tip)).setTextColor(blackTitleColor);
		formatText.setTextColor(blackTitleColor);
		((TextView)rootView2.findViewById(R.id.video_hz_tip)).setTextColor(blackTitleColor);
		hzText.setTextColor(blackTitleColor);
		((TextView)rootView2.findViewById(R.id.video_coding_tip)).setTextColor(blackTitleColor);
		codecText.setTextColor(blackTitleColor);
		((TextView)rootView2.findViewById(R.id.video_size_tip)).setTextColor(blackTitleColor);
		sizeText.setTextColor(blackTitleColor);
	}

	public static void releaseStatics() {
	}
   
	/**
	 * Re-registers this fragment as the loader's listener on every resume.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// Without this, loader answers after a resume could go to an earlier listener.
		if (dataLoader != null) {
			dataLoader.setListener(this);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	public static void prepareStatics() {

	}
	
	/**
	 * Cancels a pending tip hide and drops the app-wide poster and backdrop references. Setting
	 * resource 0 detaches the current drawables so their bitmaps can be reclaimed.
	 */
	public final void releaseImages() {
		// The pending hide is removed first so it can't run after hideTip has already hidden the
		// tip.
		handler.removeCallbacks(hideTipRunnable);
		hideTip();
		VMSApp.getInstance().detailData = null;
		VMSApp.getInstance().detailImage = null;
		if (coverView != null) {
			coverView.setImageResource(0);
		}

		if (posterBg != null) {
			posterBg.setImageResource(0);
		}

		if (posterView != null) {
			posterView.setImageResource(0);
		}
		// Runtime.gc only asks for a collection; the VM may ignore it.
		Runtime.getRuntime().gc();
	}

	
	
	/**
	 * Both requests disable the cast grid's more button. The Wi-Fi tip appears only for
	 * NetworkException, and other tags are ignored.
	 */
	@Override
	public final void onError(Exception e, String requestTag) {
		if ("getVmsVideoDetail".equals(requestTag)) {

			// A failed detail request and a failed meta request are handled the same way.
			castGrid.setMoreButtonEnabled(false);

			if (e instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			}
		} else if ("getMeta".equals(requestTag)) {

			castGrid.setMoreButtonEnabled(false);

			if (e instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			}
		}
	}
	
	/**
	 * Fills the page when the detail answer arrives; loadDetail passes it to the loader.
	 */
	DetailCallback<PrivVideoDetail> detailCallback = new VideoDetailCallback(this);
	/**
	 * RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1500 poster takes about
	 * 3 MB instead of 6 MB.
	 */
	protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	
	/**
	 * Field initializers run only after super(activity, handler) returns, so activity is already
	 * set here; moving this into a static or earlier context would dereference null.
	 */
	DataLoader dataLoader = DataLoaderFactory.createLoader(activity.getApplicationContext(), this);
	
	/**
	 * Must follow setVideoInfo and initViews, because it reads idFile, posterUrl and fileKey and
	 * draws into posterView.
	 */
	public final void loadDetail() {
		dataLoader.getVideoDetail(detailCallback, idFile);
		// With no poster URL, posterView is left empty.
		if(!TextUtils.isEmpty(posterUrl)){
			String url = ImageUrlBuilder.build(posterUrl);
			ImageLoader.getInstance().displayImage(url, posterView, imageOptions);
		}
		
		// disc paths are resolved through their playlist first
		if(StringUtils.isDiscFolder(fileKey) || StringUtils.isDiscImage(fileKey)){
			dataLoader.loadPlaylists(new PlaylistCallback(this), fileKey);
		}
		else{
			// Plain files start loading straight away with fileKey itself.
			startPlayback(fileKey,dataLoader);
		}
	}
	
	/**
	 * JSONObject.getString throws when a key is absent, and Long.valueOf throws on non-numeric
	 * text. Either failure lands in the empty catch, so rows after the failing key keep their
	 * previous visibility. A null or empty string hides all four rows.
	 */
	public final void fillMediaInfo(String jsonString) {
		if(!TextUtils.isEmpty(jsonString)){
			try{
				JSONObject json = new JSONObject(jsonString);
				// Each key is read in turn, and its row is shown with the text or hidden when the
				// value is empty.
				String videoFormat = json.getString("FileFormat");
				if(!TextUtils.isEmpty(videoFormat)){
					formatLayout.setVisibility(View.VISIBLE);
					formatText.setText(videoFormat);
				}else{
					formatLayout.setVisibility(View.GONE);
				}
				
				// The VideoResolution value goes into the hz row.
				String videoResolution = json.getString("VideoResolution");
				if(!TextUtils.isEmpty(videoResolution)){
					hzLayout.setVisibility(View.VISIBLE);
					hzText.setText(videoResolution);
				}else{
					hzLayout.setVisibility(View.GONE);
				}
				
				String videoCodec = json.getString("VideoCodec");
				if(!TextUtils.isEmpty(videoCodec)){
					codingLayout.setVisibility(View.VISIBLE);
					codecText.setText(videoCodec);
				}else{
					codingLayout.setVisibility(View.GONE);
				}
								
				String videoSize = json.getString("FileSize");
				if(!TextUtils.isEmpty(videoSize)){
					Long size = null;
					// For example, "1048576" becomes 1048576 and is shown through formatSize,
					// while "0" sets the text and then hides the row.
					size	= Long.valueOf(videoSize);
					if (size != null) {
						sizeText.setText(StringUtils.formatSize(size));
						// The size text is set even when the row is then hidden for zero or
						// negative sizes.
						if (size <= 0) {
							sizeLayout.setVisibility(View.GONE);
						} else {
							sizeLayout.setVisibility(View.VISIBLE);
						}
					}
				}else{
					sizeLayout.setVisibility(View.GONE);
				}
				
	  			
			}catch(Exception e){
				
			}
		}else{
			formatLayout.setVisibility(View.GONE);
			hzLayout.setVisibility(View.GONE);
			codingLayout.setVisibility(View.GONE);
			sizeLayout.setVisibility(View.GONE);
		}
		
	}
	
	 @Override
	public final void onDownload() {
		// Disc folders and images may download only after their playlist has loaded with at least
		// one item; the first item's file is what gets loaded. Plain files go straight through.
		// Nothing happens until videoDetail has arrived.
		if( !(StringUtils.isDiscFolder(fileKey) || StringUtils.isDiscImage(fileKey)) ||
				(playlistItems != null && playlistItems.size() !=0)) {
			if(videoDetail != null){
				// Each call builds a new dialog with this page as its listener, so
				// onDownloadConfirmed receives the choice.
				dialog = new LoadingDialog(activity);
				dialog.setListener(this);
				// The audio and subtitle options and the current selections come from fields of
				// the base page.
				dialog.addOptions(audioTracks, curAudio);
				dialog.addOptions(subtitles, curSubtitle);
				if(qualityInfos != null) {
					// Falls back to "sd" when no quality has been chosen yet.
					String defaultquality = (quality == null) ? "sd" : quality
							.id;
					dialog.setQuality(defaultquality, qualityInfos);
				}
				
				// The dialog is shown before startPlayback runs for the same file.
				dialog.show();
                if(StringUtils.isDiscFolder(fileKey) || StringUtils.isDiscImage(fileKey)){
                  	// playlistItems is non-empty here, because the outer check only lets a disc
                  	// through with at least one item.
                  	startPlayback(playlistItems.get(0).f,dataLoader);
    			}
    			else{
    				startPlayback(fileKey,dataLoader);
    			}
			}
		}
	}
   
	@Override
	public final void onDownloadConfirmed(String resolution, int audioIndex,
			boolean useSubtitle,String subtitle,int subtitleIndex, long size) {
		
		// onDownload opens the dialog only once videoDetail is set, so label and poster can be
		// read here.
		String title =  videoDetail.label;

		// For discs the source is the first playlist item, but fileKey is still passed as the last
		// argument. The downloaded-keys check in the colour methods looks up fileKey.
		String sourceFile = (StringUtils.isDiscFolder(fileKey) || StringUtils.isDiscImage(fileKey)) ? playlistItems.get(0).f : fileKey;
		boolean added = startDownload(activity, title, sourceFile,
				videoDetail.poster, resolution,audioIndex, useSubtitle,subtitle,subtitleIndex, size, fileKey);
		// Only a successful add disables the buttons, closes the dialog and shows the tip. On
		// failure the dialog stays open.
		if (added) {
			// Uses the same drawable pairing as applyDarkTextColors and applyLightTextColors, so
			// the disabled icon matches the current theme.
			downloadButton.setImageResource(darkTheme ? R.drawable.movie_details_light_download_disabled : R.drawable.movie_details_dark_download_disabled);
			downloadButton.setEnabled(false);
			syncButton.setImageResource(R.drawable.top_download_disabled);
    		syncButton.setEnabled(false);
			if(dialog != null){
				dialog.dismiss();
			}
			// The tip is shown over the poster layout.
			showTip(posterLayout);
		}
	}

	@Override
	public final void zoomOut() {
		Animation push;
		push = AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom_smaller);
		// Only the poster layout animates; the rest of the page stays still.
		posterLayout.startAnimation(push);

	}

	@Override
	public final void zoomIn() {
		Animation push;
		push = AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom);
		// The zoom animation runs on the poster layout alone, as in zoomOut.
		posterLayout.startAnimation(push);

	}

}
