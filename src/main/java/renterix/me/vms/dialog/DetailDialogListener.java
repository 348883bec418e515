/*
 * LoadingDialog calls zoomOut right after it shows and zoomIn right after it is dismissed, and it
 * calls onDownloadConfirmed when Download is tapped.
 */
package renterix.me.vms.dialog;

/**
 * The page behind a LoadingDialog: it is told of the download chosen, and zooms out while the
 * dialog shows.
 */
public interface DetailDialogListener {

	/**
	 * @param resolution the quality's id
	 * @param size the download's size in bytes; 0 when not known
	 */
	void onDownloadConfirmed(String resolution, int audioIndex, boolean useSubtitle,
			String subtitle, int subtitleIndex, long size);

	void zoomOut();

	void zoomIn();
}
