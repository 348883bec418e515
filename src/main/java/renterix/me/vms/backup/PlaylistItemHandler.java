/*
 * Handles actions on one playlist row of the movie detail screen, looking the entry up by position
 * in the controller's playlistAdapter data. Position 0 stands for the movie's own file: it
 * downloads under movieDetail.K alone and the controller's filePath, so it shares download state
 * with the main download button. Play-to and more open dialogs whose choices come back through
 * PlaylistPlayToCallback and PlaylistActionListener.
 */
package renterix.me.vms.backup;

import android.widget.ImageButton;

import jsonrpc.api.call.model.VidOnMeMode.Playlist;

import org.vidonme.lib.player.PlayerManager;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.dialog.ActionDialog;
import renterix.me.vms.dialog.DeviceSelectDialog;
import renterix.me.vms.ui.adapter.PlaylistItemListener;
import renterix.me.vms.util.FileNameUtils;

final class PlaylistItemHandler implements PlaylistItemListener {
   final MovieDetailController controller;

   PlaylistItemHandler(MovieDetailController controller) {
      this.controller = controller;
   }

   @Override
   public final void onPlayTo(int position) {
      Playlist playlist = this.controller.playlistAdapter.getData().get(position);
      DeviceSelectDialog selectDialog = new DeviceSelectDialog(this.controller.activity);
      selectDialog.setCallback(new PlaylistPlayToCallback(this, playlist));
      selectDialog.show(PlayerManager.getInstance().getDevices());
   }

   @Override
   public final void onPlay(int position) {
      Playlist playlist = this.controller.playlistAdapter.getData().get(position);
      MovieDetailController.playPlaylist(this.controller, playlist);
   }

   @Override
   public final void onDownload(int position) {
      Playlist playlist = this.controller.playlistAdapter.getData().get(position);
      String fileName = FileNameUtils.getFileName(playlist.f);
      long size = 0L;
      long duration;
      // A null e counts as 0, which leaves the estimated size at 0.
      if(playlist.e == null) {
         duration = 0L;
      } else {
         duration = (long)playlist.e.intValue();
      }

      // estimated size in bytes at 4096000 bit/s
      if(duration != 0L) {
         // For e = 60: 60 × 4096000 / 8 = 30,720,000.
         size = duration * 4096000L / 8L;
      }

      // Other rows append the entry's file name to movieDetail.K and use the entry's own path;
      // every row downloads with "auto" resolution, audio index 0 and no subtitle.
      if(BaseController.startDownload(this.controller.activity, position == 0?this.controller.movieDetail.K:this.controller.movieDetail.K + " " + fileName, playlist.f, this.controller.movieDetail.d, "auto", 0, false, null, 0, size, position == 0?this.controller.filePath:playlist.f)) {
         // The row button is found in otherGrid by the entry path plus "playdownload", so the row
         // view must be tagged the same way.
         ImageButton button = (ImageButton)this.controller.otherGrid.findViewWithTag(playlist.f + "playdownload");
         button.setImageDrawable(this.controller.activity.getResources().getDrawable(R.drawable.icon_scree_moren_download_disable));
         button.setEnabled(false);
         // Only position 0 also disables the main download and sync buttons.
         if(position == 0) {
            this.controller.downloadButton.setImageResource(this.controller.darkTheme ? R.drawable.movie_details_light_download_disabled
                  : R.drawable.movie_details_dark_download_disabled);
            this.controller.downloadButton.setEnabled(false);
            this.controller.syncButton.setImageResource(R.drawable.top_download_disabled);
            this.controller.syncButton.setEnabled(false);
         }

         this.controller.showTip(this.controller.zoomLayout);
      }

   }

   @Override
   public final void onMore(int position) {
      Playlist playlist = this.controller.playlistAdapter.getData().get(position);
      // The path given to ActionDialog follows the same position-0 rule as onDownload.
      this.controller.actionDialog = new ActionDialog(this.controller.activity, new PlaylistActionListener(this, position), position == 0?this.controller.filePath:playlist.f);
      this.controller.actionDialog.show();
   }
}
