/*
 * Drives the movie detail screen: it stores the chosen file's path, id and cover URL, asks a
 * MovieLoader for the detail record and, for network or playlist paths, its playlist entries, and
 * fills the info rows and cast grid from what comes back. Callers set the movie with setMovieInfo,
 * bind views with initViews, then call loadDetail; the loader answers through
 * MovieDetailLoadCallback, PlaylistLoadCallback and onError. Play, play-to and download actions
 * read the loaded movieDetail and, for playlist sources, the first playlists entry. onResume, the
 * two theme methods and a confirmed download share the download and sync button state, which is
 * disabled once filePath appears among DownloadManager's downloaded paths.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;
import jsonrpc.api.call.model.VideoModel.Cast;
import jsonrpc.api.call.model.VideoModel.MovieDetail;

import org.json.JSONObject;

import org.vidonme.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.dialog.ActionDialog;
import renterix.me.vms.dialog.DetailDialogListener;
import renterix.me.vms.dialog.DeviceSelectDialog;
import renterix.me.vms.dialog.OnDeviceSelectedListener;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.MovieLoader;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.StringUtils;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.CastAdapter;
import renterix.me.vms.ui.adapter.PlaylistAdapter;
import renterix.me.vms.ui.fragment.ActorMoviesFragment;
import renterix.me.vms.ui.fragment.PlayToFragment;
import renterix.me.vms.ui.view.GridViewWithTitle;
import renterix.me.vms.util.FileNameUtils;

/**
 * Implements DetailDialogListener so LoadingDialog can report the chosen download options through
 * onDownloadConfirmed; PlaylistItemHandler and PlaylistActionListener read its package-private
 * fields directly, so renaming those fields affects them too.
 */
public final class MovieDetailController extends MovieDetailBase implements DetailDialogListener {
   private LinearLayout sizeLayout;
   private TextView sizeView;
   private TextView timeView;
   private LinearLayout codingLayout;
   private TextView codecView;
   private TextView pagePerView;
   private TextView whView;
   private TextView sdpView;
   private TextView resolutionView;
   private TextView pathView;
   private LinearLayout formatLayout;
   private TextView formatView;
   private GridViewWithTitle posterGrid;
   RelativeLayout zoomLayout;
   private LinearLayout resolutionLayout;
   ActionDialog actionDialog;
   GridViewWithTitle otherGrid;
   GridViewWithTitle castGrid;
   /**
    * Read by initViews, loadDetail and the download methods; setMovieInfo only ever sets it to
    * true, so it must run before initViews for the other-video grid to be shown.
    */
   boolean isNetworkPath = false;
   PlaylistAdapter playlistAdapter;
   CastAdapter castAdapter;
   String filePath;
   private int idFile;
   /**
    * While this is empty, openCastScreen sends movieDetail.F as the file instead.
    */
   String playPath = null;
   /**
    * For network or playlist paths, onDownload refuses to start while this is null or empty, and
    * onDownloadConfirmed takes its first entry as the download source.
    */
   List<Playlist> playlists;
   /**
    * Field initializers run after the superclass constructor returns, so activity must already be
    * set there; onResume registers this controller as the loader's listener again.
    */
   MovieLoader movieLoader = DataLoaderFactory.createLoader(this.activity.getApplicationContext(), this);
   /**
    * Null until a detail record is delivered; playLocalFile, onPlayTo, playPlaylist and onDownload
    * do nothing while it is null.
    */
   MovieDetail movieDetail;
   List<Cast> casts;
   String coverUrl;
   private View contentView;
   /**
    * Both callbacks hold this controller; dialogCallback is given to the device dialog in onPlayTo
    * and detailCallback to loadMovieDetail in loadDetail.
    */
   private OnDeviceSelectedListener dialogCallback = new MoviePlayToCallback(this);
   DetailCallback<MovieDetail> detailCallback = new MovieDetailLoadCallback(this);

   /**
    * Opens FragmentManagerActivity hosting ActorMoviesFragment, passing cast.b of the entry at
    * position as actor_name. position indexes controller.casts directly and must be within its
    * size; nothing starts while casts is null.
    */
   static void forwardActorMovie(MovieDetailController controller, int position) {
      List<Cast> casts = controller.casts;
      Logger.debug("MovieLibraryDetailController   forwardActorMovie(int position)   mVideosActors.size="
            + (casts != null ? casts.size() : 0));
      if(casts != null) {
         Intent intent = new Intent(controller.activity, FragmentManagerActivity.class);
         Cast cast = casts.get(position);
         intent.putExtra("fragment_name", ActorMoviesFragment.class.getName());
         intent.putExtra("actor_name", cast.b);
         Logger.debug("MovieLibraryDetailController   forwardActorMovie(int position)   actor.name===="
               + cast.b);
         controller.activity.startActivity(intent);
      }

   }

   /**
    * Starts VideoPlayActivity for one playlist entry with play type 1; the name extra joins
    * movieDetail.K and the entry's file name with a space, and the backdrop extra is
    * movieDetail.g. Nothing starts while the detail is not loaded.
    */
   static void playPlaylist(MovieDetailController controller, Playlist playlist) {
      if(controller.movieDetail != null) {
         String name = controller.movieDetail.K + " " + FileNameUtils.getFileName(playlist.f);
         String file = playlist.f;
         Intent intent = new Intent(controller.activity, VideoPlayActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("video.vidonme.play.file", file);
         bundle.putString("video.play.name", name);
         bundle.putInt("video.play.type", 1);
         bundle.putString("video.backdrop", controller.movieDetail.g);
         intent.putExtras(bundle);
         controller.activity.startActivity(intent);
      }

   }

   /**
    * Shows at most one row of cast members: with 4 columns and 7 entries, setMoreStatus gets 7 and
    * the adapter gets the first 4; with 3 entries all 3 are shown. A column count of -1 skips the
    * whole update.
    */
   static void showCasts(MovieDetailController controller, List list) {
      Logger.info("MovieBottomDetailController gridview column =" + controller.castGrid.getColumnCount());
      if(controller.castGrid.getColumnCount() != -1) {
         controller.castGrid.setMoreStatus(list.size());
         List shown = list.subList(0, list.size() > controller.castGrid.getColumnCount() ? controller.castGrid.getColumnCount() : list.size());
         controller.castAdapter.setData(shown, true);
         controller.castGrid.setAdapter(controller.castAdapter);
      }

   }

   /**
    * playlistAdapter must already exist; every row action is then routed to a new
    * PlaylistItemHandler.
    */
   static void bindPlaylistListener(MovieDetailController controller) {
      controller.playlistAdapter.setItemListener(new PlaylistItemHandler(controller));
   }

   public MovieDetailController(FragmentActivity activity, Handler handler) {
      super(activity, handler);
   }

   /**
    * Must run before initViews and loadDetail, which read these fields. A null path leaves the
    * network flag unchanged, since isNetworkPath is not consulted.
    */
   public final void setMovieInfo(String filePath, int idFile, String coverUrl) {
      this.filePath = filePath;
      this.idFile = idFile;
      this.coverUrl = coverUrl;
      if(filePath != null && StringUtils.isNetworkPath(filePath)) {
         this.isNetworkPath = true;
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      if(this.movieLoader != null) {
         this.movieLoader.setListener(this);
      }

      HashSet<String> paths = DownloadManager.getInstance(this.activity.getApplicationContext()).getDownloadedPaths();
      if(paths != null && paths.contains(this.filePath)) {
         // Dark theme takes the light disabled icon and light theme the dark one, matching
         // applyDarkTextColors and applyLightTextColors.
         this.downloadButton.setImageResource(this.darkTheme ? R.drawable.movie_details_light_download_disabled
               : R.drawable.movie_details_dark_download_disabled);
         this.downloadButton.setEnabled(false);
         this.syncButton.setImageResource(R.drawable.top_download_disabled);
         this.syncButton.setEnabled(false);
         if(this.playlistAdapter != null) {
            this.playlistAdapter.notifyDataSetChanged();
         }
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   public final void releaseResources() {
      // Removing the queued hideTipRunnable before hideTip keeps a pending hide from running after
      // release.
      this.handler.removeCallbacks(this.hideTipRunnable);
      this.hideTip();
      VMSApp.getInstance().detailData = null;
      VMSApp.getInstance().detailImage = null;
      // Resource 0 clears each image view's drawable; afterwards a garbage collection is
      // requested.
      if(this.posterBg != null) {
         this.posterBg.setImageResource(0);
      }

      if(this.posterView != null) {
         this.posterView.setImageResource(0);
      }

      if(this.coverView != null) {
         this.coverView.setImageResource(0);
      }

      Runtime.getRuntime().gc();
   }

   @Override
   public final void onError(Exception e, String method) {
      if("getVmsMovieDetail".equals(method)) {
         this.castGrid.setMoreButtonEnabled(false);
         if(e instanceof NetworkException) {
            this.showToast(R.string.wifi_is_off);
         }
      } else if("getMeta".equals(method)) {
         this.castGrid.setMoreButtonEnabled(false);
         if(e instanceof NetworkException) {
            this.showToast(R.string.wifi_is_off);
         }
      }

   }

   public final void initViews(View view) {
      // bindView in the base class must run first; contentView is kept for the findViewById
      // lookups in the theme methods. The size, codec, resolution and format rows are filled later
      // by setFileInfo, and posterGrid stays hidden.
      super.bindView(view);
      this.contentView = view;
      this.zoomLayout = (RelativeLayout)view.findViewById(R.id.pra);
      this.castGrid = (GridViewWithTitle)view.findViewById(R.id.castlist);
      this.otherGrid = (GridViewWithTitle)view.findViewById(R.id.othervideo);
      this.posterGrid = (GridViewWithTitle)view.findViewById(R.id.posterandvideo);
      this.posterGrid.setVisibility(View.GONE);
      this.sizeView = (TextView)view.findViewById(R.id.video_size);
      this.timeView = (TextView)view.findViewById(R.id.video_time);
      this.codecView = (TextView)view.findViewById(R.id.video_coding);
      this.pagePerView = (TextView)view.findViewById(R.id.video_pageper);
      this.whView = (TextView)view.findViewById(R.id.video_wh);
      this.sdpView = (TextView)view.findViewById(R.id.video_sdp);
      this.resolutionView = (TextView)view.findViewById(R.id.video_hz);
      this.pathView = (TextView)view.findViewById(R.id.video_path);
      this.formatView = (TextView)view.findViewById(R.id.video_format);
      this.sizeLayout = (LinearLayout)view.findViewById(R.id.video_size_layout);
      this.codingLayout = (LinearLayout)view.findViewById(R.id.video_coding_layout);
      this.resolutionLayout = (LinearLayout)view.findViewById(R.id.video_hz_layout);
      this.formatLayout = (LinearLayout)view.findViewById(R.id.video_format_layout);
      // castAdapter is created only here, so showCasts and both theme methods need initViews to
      // have run.
      this.castAdapter = new CastAdapter(this.activity);
      // Depends on setMovieInfo having set isNetworkPath: the other-video grid appears only for
      // network paths.
      if(this.isNetworkPath) {
         this.otherGrid.setVisibility(View.VISIBLE);
      } else {
         this.otherGrid.setVisibility(View.GONE);
      }

      this.castGrid.setButtonClickListener(new CastMoreClickListener(this));
      this.castGrid.setOnItemClickListener(new CastItemClickListener(this));
      this.otherGrid.setButtonClickListener(new OtherVideosMoreClickListener(this));
      this.otherGrid.setOnItemClickListener(new OtherVideoItemClickListener(this));
   }

   @Override
   public final void onPlay() {
      // In remote mode the cast screen opens only when host, a positive port, a server name and
      // the loaded detail are all present; otherwise the call does nothing. The player state is
      // reset before PlayToFragment opens with play mode 1.
      if(AppConfig.getInstance().isRemoteMode()) {
         String host = AppConfig.getInstance().getHost();
         int port = AppConfig.getInstance().getPort();
         String serverName = AppConfig.getInstance().getServerName();
         if(!TextUtils.isEmpty(host) && port > 0 && !TextUtils.isEmpty(serverName) && this.movieDetail != null) {
            PlayerManager.getInstance().reset();
            this.openCastScreen(host, port, 1, serverName);
         }
      } else {
         this.playLocalFile();
      }

   }

   /**
    * Plays movieDetail.F with the same extras playPlaylist sends, but with movieDetail.K alone as
    * the name.
    */
   final void playLocalFile() {
      if(this.movieDetail != null) {
         String file = this.movieDetail.F;
         String title = this.movieDetail.K;
         Intent intent = new Intent(this.activity, VideoPlayActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("video.vidonme.play.file", file);
         bundle.putString("video.play.name", title.toString());
         bundle.putInt("video.play.type", 1);
         bundle.putString("video.backdrop", this.movieDetail.g);
         intent.putExtras(bundle);
         this.activity.startActivity(intent);
      }

   }

   @Override
   public final void onPlayTo() {
      // Lists PlayerManager's current devices; the choice goes to MoviePlayToCallback through
      // dialogCallback.
      if(this.movieDetail != null) {
         DeviceSelectDialog selectDialog = new DeviceSelectDialog(this.activity);
         selectDialog.setCallback(this.dialogCallback);
         selectDialog.show(PlayerManager.getInstance().getDevices());
      }

   }

   /**
    * Callers must have a loaded movieDetail, since its fields fill the extras without a null
    * check. The file extra prefers a non-empty playPath over movieDetail.F, the resolution extra
    * is formatResolution applied to movieDetail.N, and the result comes back with request code 0.
    */
   public final void openCastScreen(String host, int port, int playMode, String serverName) {
      Intent intent = new Intent(this.activity, FragmentManagerActivity.class);
      intent.putExtra("fragment_name", PlayToFragment.class.getName());
      intent.putExtra("poster_url_key", this.movieDetail.d);
      intent.putExtra("backdrop_url_key", this.movieDetail.g);
      intent.putExtra("title_key", this.movieDetail.K);
      intent.putExtra("serverName", serverName);
      intent.putExtra("file_key", TextUtils.isEmpty(this.playPath)?this.movieDetail.F:this.playPath);
      intent.putExtra("resolution_key", this.formatResolution(this.movieDetail.N));
      intent.putExtra("host_key", host);
      intent.putExtra("port_key", port);
      intent.putExtra("playmode", playMode);
      this.activity.startActivityForResult(intent, 0);
   }

   /**
    * Needs setMovieInfo first. Detail and cover loads start together; network or playlist paths
    * then fetch their entries through PlaylistLoadCallback, while a plain file goes straight to
    * startPlayback with the loader.
    */
   public final void loadDetail() {
      this.movieLoader.loadMovieDetail(this.detailCallback, this.idFile);
      this.loadCover(this.coverUrl);
      if(this.isNetworkPath || StringUtils.isPlaylistPath(this.filePath)) {
         this.movieLoader.loadPlaylists(new PlaylistLoadCallback(this), this.filePath);
      } else {
         this.startPlayback(this.filePath, this.movieLoader);
      }

   }

   public final void showDetail(MovieDetail detail) {
      if(detail != null) {
         // C must be non-null; it is widened and multiplied by 1000 before formatting, so 5400
         // reaches TimeFormatter as 5400000.
         long runtime = (long)detail.C.intValue();
         String file = detail.F;
         if(file != null && file.startsWith("smb://")) {
            Uri uri = Uri.parse(file);
            String encodedPath = uri.getEncodedPath();
            String host = uri.getHost();
            this.pathView.setText("smb://" + host + encodedPath);
         } else {
            this.pathView.setText(file);
         }

         this.timeView.setText(TimeFormatter.format(runtime * 1000L));
         List<Cast> detailCasts = detail.h;
         // A non-empty cast list is handed to ShowCastsRunnable on the handler 500 ms later; a
         // null or empty list hides the cast grid instead.
         if(detailCasts != null && detailCasts.size() != 0) {
            this.handler.postDelayed(new ShowCastsRunnable(this, detailCasts), 500L);
         } else {
            this.castGrid.setVisibility(View.GONE);
         }
      }

   }

   @Override
   protected final void applyLightTextColors() {
      HashSet<String> paths = DownloadManager.getInstance(this.activity.getApplicationContext()).getDownloadedPaths();
      if(paths != null) {
         if(paths.contains(this.filePath)) {
            this.downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
            this.downloadButton.setEnabled(false);
            this.syncButton.setImageResource(R.drawable.top_download_disabled);
            this.syncButton.setEnabled(false);
            if(this.playlistAdapter != null) {
               this.playlistAdapter.notifyDataSetChanged();
            }
         } else {
            this.downloadButton.setImageResource(R.drawable.movie_details_dark_download_normal);
            this.downloadButton.setEnabled(true);
            this.syncButton.setImageResource(R.drawable.top_download);
            this.syncButton.setEnabled(true);
         }
      }

      this.playButton.setImageResource(R.drawable.movie_details_dark_play_normal);
      this.playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);
      int textColor = this.activity.getResources().getColor(R.color.white_20);
      int moreColor = this.activity.getResources().getColor(R.color.white_50);
      Drawable moreIcon = this.activity.getResources().getDrawable(R.drawable.gridview_more_right_white);
      // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
      // width and height first.
      moreIcon.setBounds(0, 0, moreIcon.getMinimumWidth(), moreIcon.getMinimumHeight());
      this.castGrid.titleView.setTextColor(textColor);
      this.castGrid.moreView.setTextColor(moreColor);
      this.castGrid.moreView.setCompoundDrawables(null, null, moreIcon, null);
      this.castGrid.lineView.setBackgroundResource(R.color.white_85);
      this.otherGrid.titleView.setTextColor(textColor);
      this.otherGrid.moreView.setTextColor(moreColor);
      this.otherGrid.moreView.setCompoundDrawables(null, null, moreIcon, null);
      this.otherGrid.lineView.setBackgroundResource(R.color.white_85);
      this.castAdapter.setThemeMode(2);
      ((TextView)this.contentView.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_time_tip)).setTextColor(textColor);
      this.timeView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_path_tip)).setTextColor(textColor);
      this.pathView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_format_tip)).setTextColor(textColor);
      this.formatView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_hz_tip)).setTextColor(textColor);
      this.resolutionView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_coding_tip)).setTextColor(textColor);
      this.codecView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_size_tip)).setTextColor(textColor);
      this.sizeView.setTextColor(textColor);
   }

   @Override
   protected final void applyDarkTextColors() {
      HashSet<String> paths = DownloadManager.getInstance(this.activity.getApplicationContext()).getDownloadedPaths();
      if(paths != null) {
         if(paths.contains(this.filePath)) {
            this.downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
            this.downloadButton.setEnabled(false);
            this.syncButton.setImageResource(R.drawable.top_download_disabled);
            this.syncButton.setEnabled(false);
            if(this.playlistAdapter != null) {
               this.playlistAdapter.notifyDataSetChanged();
            }
         } else {
            this.downloadButton.setImageResource(R.drawable.movie_details_light_download_normal);
            this.downloadButton.setEnabled(true);
            this.syncButton.setImageResource(R.drawable.top_download);
            this.syncButton.setEnabled(true);
         }
      }

      this.playButton.setImageResource(R.drawable.movie_details_light_play_normal);
      this.playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);
      int textColor = this.activity.getResources().getColor(R.color.black_20);
      int moreColor = this.activity.getResources().getColor(R.color.black_50);
      Drawable moreIcon = this.activity.getResources().getDrawable(R.drawable.gridview_more_right_black);
      moreIcon.setBounds(0, 0, moreIcon.getMinimumWidth(), moreIcon.getMinimumHeight());
      this.castGrid.titleView.setTextColor(textColor);
      this.castGrid.moreView.setTextColor(moreColor);
      this.castGrid.moreView.setCompoundDrawables(null, null, moreIcon, null);
      this.castGrid.lineView.setBackgroundResource(R.color.black_85);
      this.otherGrid.titleView.setTextColor(textColor);
      this.otherGrid.moreView.setTextColor(moreColor);
      this.otherGrid.moreView.setCompoundDrawables(null, null, moreIcon, null);
      this.otherGrid.lineView.setBackgroundResource(R.color.black_85);
      this.castAdapter.setThemeMode(1);
      ((TextView)this.contentView.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_time_tip)).setTextColor(textColor);
      this.timeView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_path_tip)).setTextColor(textColor);
      this.pathView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_format_tip)).setTextColor(textColor);
      this.formatView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_hz_tip)).setTextColor(textColor);
      this.resolutionView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_coding_tip)).setTextColor(textColor);
      this.codecView.setTextColor(textColor);
      ((TextView)this.contentView.findViewById(R.id.video_size_tip)).setTextColor(textColor);
      this.sizeView.setTextColor(textColor);
   }

   /**
    * Shows the format, resolution, codec and size rows only when the JSON gives a non-empty value
    * for each; a null or empty info string hides all four.
    */
   public final void setFileInfo(String info) {
      if(!TextUtils.isEmpty(info)) {
         try {
            JSONObject object = new JSONObject(info);
            // getString throws when a key is missing, so the catch below stops processing and
            // leaves that row and every later one as they were.
            String format = object.getString("FileFormat");
            if(!TextUtils.isEmpty(format)) {
               this.formatView.setText(format);
               this.formatLayout.setVisibility(View.VISIBLE);
            } else {
               this.formatLayout.setVisibility(View.GONE);
            }

            String resolution = object.getString("VideoResolution");
            if(!TextUtils.isEmpty(resolution)) {
               this.resolutionView.setText(resolution);
               this.resolutionLayout.setVisibility(View.VISIBLE);
            } else {
               this.resolutionLayout.setVisibility(View.GONE);
            }

            String codec = object.getString("VideoCodec");
            if(!TextUtils.isEmpty(codec)) {
               this.codecView.setText(codec);
               this.codingLayout.setVisibility(View.VISIBLE);
            } else {
               this.codingLayout.setVisibility(View.GONE);
            }

            // FileSize is parsed as a long: "1048576" is shown through StringUtils.formatSize,
            // while "0" or a negative value sets the text but hides the row. Non-numeric text
            // throws NumberFormatException, caught below.
            String size = object.getString("FileSize");
            if(!TextUtils.isEmpty(size)) {
               Long length = Long.valueOf(size);
               if(length != null) {
                  this.sizeView.setText(StringUtils.formatSize(length.longValue()));
                  if(length.longValue() <= 0L) {
                     this.sizeLayout.setVisibility(View.GONE);
                  } else {
                     this.sizeLayout.setVisibility(View.VISIBLE);
                  }
               }
            } else {
               this.sizeLayout.setVisibility(View.GONE);
            }
         } catch (Exception e) {
            // malformed or incomplete file info is ignored
         }
      } else {
         this.formatLayout.setVisibility(View.GONE);
         this.resolutionLayout.setVisibility(View.GONE);
         this.codingLayout.setVisibility(View.GONE);
         this.sizeLayout.setVisibility(View.GONE);
      }

   }

   @Override
   public final void onDownload() {
      // Returns without a dialog when the detail is not loaded, or when a network or playlist path
      // has no entries yet, since its source would come from playlists.get(0).
      if((this.isNetworkPath || StringUtils.isPlaylistPath(this.filePath)) && (this.playlists == null || this.playlists.size() == 0) || this.movieDetail == null) {
         return;
      }

      // The dialog reports back to this controller through onDownloadConfirmed; audio and subtitle
      // options come from the base class fields.
      this.dialog = new LoadingDialog(this.activity);
      this.dialog.setListener(this);
      this.dialog.addOptions(this.audioTracks, this.curAudio);
      this.dialog.addOptions(this.subtitles, this.curSubtitle);
      if(this.qualityInfos != null) {
         // With quality info present but no current quality, "sd" is preselected; without quality
         // info no quality choice is added.
         String qualityName = "sd";
         if(this.quality != null) {
            qualityName = this.quality.id;
         }

         this.dialog.setQuality(qualityName, this.qualityInfos);
      }

      this.dialog.show();
      // Starts playback of the same source the download will use: filePath for a plain file, the
      // first playlist entry otherwise.
      if(!this.isNetworkPath && !StringUtils.isPlaylistPath(this.filePath)) {
         this.startPlayback(this.filePath, this.movieLoader);
      } else {
         this.startPlayback(this.playlists.get(0).f, this.movieLoader);
      }

   }

   @Override
   public final void onDownloadConfirmed(String resolution, int audioIndex, boolean useSubtitle, String subtitle, int subtitleIndex, long size) {
      String file;
      if(!this.isNetworkPath && !StringUtils.isPlaylistPath(this.filePath)) {
         file = this.movieDetail.F;
      } else {
         file = this.playlists.get(0).f;
      }

      if(startDownload(this.activity, this.movieDetail.K, file, this.movieDetail.d, resolution, audioIndex, useSubtitle, subtitle, subtitleIndex, size, this.filePath)) {
         this.downloadButton.setImageResource(this.darkTheme ? R.drawable.movie_details_light_download_disabled
               : R.drawable.movie_details_dark_download_disabled);
         this.downloadButton.setEnabled(false);
         this.syncButton.setImageResource(R.drawable.top_download_disabled);
         this.syncButton.setEnabled(false);
         if(this.dialog != null) {
            this.dialog.dismiss();
         }

         this.showTip(this.zoomLayout);
         if(this.playlistAdapter != null) {
            this.playlistAdapter.notifyDataSetChanged();
         }
      }

   }

   @Override
   public final void zoomOut() {
      // zoomLayout must have been set by initViews; zoomIn plays the opposite animation on the
      // same layout.
      Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.detail_layout_zoom_smaller);
      this.zoomLayout.startAnimation(animation);
   }

   @Override
   public final void zoomIn() {
      Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.detail_layout_zoom);
      this.zoomLayout.startAnimation(animation);
   }

   public static void initHook() {
   }

   public static void releaseHook() {
   }
}
