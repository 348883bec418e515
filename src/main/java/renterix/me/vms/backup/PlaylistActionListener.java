/*
 * Handles clicks in a playlist entry's action dialog, sending the download or play-to button for
 * its stored position to PlaylistItemHandler.
 */
package renterix.me.vms.backup;

import android.view.View;

import renterix.me.ujhamh.phone.R;

final class PlaylistActionListener implements View.OnClickListener {
   final PlaylistItemHandler itemHandler;
   final int position;

   PlaylistActionListener(PlaylistItemHandler itemHandler, int position) {
      this.itemHandler = itemHandler;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.btn_download:
         this.itemHandler.onDownload(this.position);
         break;
      case R.id.btn_playto:
         this.itemHandler.onPlayTo(this.position);
         break;
      default:
         break;
      }

      // Runs after every click, including unknown ids, so the dialog always closes.
      this.itemHandler.controller.actionDialog.dismiss();
   }
}
