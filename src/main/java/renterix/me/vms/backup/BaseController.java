/*
 * Common base of the page controllers: it keeps the host activity and Handler, offers two ways to
 * send messages and supplies empty lifecycle and error hooks for subclasses to override.
 * sendMessage reaches only the host through its Handler, while sendEvent goes through the app's
 * bus to every registered listener. It also holds helpers the pages share, for downloads, playback
 * options, resolution labels, the error view and toasts.
 */
package renterix.me.vms.backup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.lib.request.RequestListener;

/**
 * Base of the page controllers. The host screen creates one with itself and a Handler of its own,
 * and forwards its lifecycle to it; the controller sends its host messages through that Handler.
 * It is also the listener of its loaders' failed requests.
 */
public abstract class BaseController implements RequestListener {
	/**
	 * Kept again as context; both fields hold the same object.
	 */
	protected final FragmentActivity activity;
	protected final Context context;
	/**
	 * The host's Handler, which every sendMessage goes through.
	 */
	protected final Handler handler;
	/** The filter choices that a menu sends its host. */
	protected Bundle params = new Bundle();
	/** The server's names for the playback options a page offers, by the names it shows. */
	protected final Map<String, String> optionMap = new HashMap<String, String>();
	/** The page's error view: a tap on it retries. */
	protected View errorView;

	public BaseController(FragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.context = activity;
		this.handler = handler;
	}

	/** Posts an event on the app's event bus. */
	static void sendEvent(String name, Object data) {
		// Unlike sendMessage, this reaches every listener registered with VMSApp, on the main
		// thread, and needs VMSApp to have been created.
		VMSApp.getInstance().postEvent(new MessageEvent(name, data));
	}

	/** Sends the host a message: a MessageEvent with the name and value as the message's obj. */
	public void sendMessage(String name, Object value) {
		// what is always 0, so the host tells messages apart by the event's name.
		handler.sendMessage(handler.obtainMessage(0, new MessageEvent(name, value)));
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Failed requests are left to the subclasses that show them.
	 */
	@Override
	public void onError(Exception e, String requestName) {
	}

	/**
	 * Queues the server's file for download under the key, the path the page knows it by. The
	 * title, poster and options describe the download; the file comes as the server has it.
	 *
	 * @return true when it was queued, false when the key was queued before
	 */
	public static boolean startDownload(FragmentActivity activity, String title, String file,
			String posterUrl, String resolution, int audioIndex, boolean useSubtitle,
			String subtitle, int subtitleIndex, long size, String key) {
		// Only the key and the file reach DownloadManager, with null as the third argument, and
		// its boolean is returned as it is.
		return DownloadManager.getInstance(activity).startDownload(key, file, null);
	}

	/** The quality and subtitle chosen to play with: none is chosen before playing, so null. */
	String[] getSelectedOptions() {
		// A two-slot array of nulls: quality first, subtitle second.
		return new String[2];
	}

	/** Where playback starts, in percent of the length: the start. */
	String getStartPercent() {
		return "0";
	}

	/** A resolution such as "1920x1080" as its quality: "4K", "1080P", "720P" or "SD". */
	String formatResolution(String resolution) {
		// A null string, or one without an 'x', gives an empty label.
		if (resolution == null || !resolution.contains("x")) {
			return "";
		}
		// The digits after the first 'x' are the height: "1920x1080" gives 1080, so "1080P";
		// "3840x2160" gives "4K", "1280x720" "720P" and "640x480" "SD". Text after the 'x' that is
		// not a number throws NumberFormatException.
		int height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
		return height >= 2160 ? "4K" : height >= 1080 ? "1080P" : height >= 720 ? "720P" : "SD";
	}

	/** A dialog over the page shows: the page moves back. */
	public void zoomOut() {
	}

	/** The dialog over the page has gone. */
	public void zoomIn() {
	}

	/** Binds the views every page has: the error view, R.id.error_view. */
	void bindBaseViews(View view) {
		// Must run before showErrorPage, which otherwise dereferences a null errorView, and the
		// layout must contain R.id.error_view.
		errorView = view.findViewById(R.id.error_view);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes to the subclass's onRetry; the base one does nothing.
				onRetry();
			}
		});
	}

	/** Shows the error view, which offers to retry. */
	void showErrorPage() {
		// Only shows the view; nothing in this class hides it again.
		errorView.setVisibility(View.VISIBLE);
	}

	/** Loads again after an error; a page that can do so says how. */
	protected void onRetry() {
	}

	public void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}
}
