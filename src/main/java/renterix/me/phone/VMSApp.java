/*
 * Keeps one static instance of the Application, the state the screens share and a simple event
 * bus. onCreate stores the instance and starts the image loader, so getInstance returns null
 * before the framework runs it. Listeners join through register or its alias addEventListener and
 * leave through unregister or removeEventListener. postEvent then delivers an event to each of
 * them on the main looper. Screens that opt in add themselves to activityList and remove
 * themselves again.
 */
package renterix.me.phone;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.model.PictureItem;
import renterix.me.common.bean.PlayItem;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;

/**
 * The application. It holds the state that the app's screens share, and it is the app's event
 * bus: a posted event reaches every registered listener on the main thread.
 */
public class VMSApp extends Application {
	/**
	 * Set in onCreate, so it is null until the framework creates the Application.
	 */
	private static VMSApp instance;

	/** The screens registered while activity tracking is on, oldest first. */
	public final List<Activity> activityList = new ArrayList<Activity>();

	private final List<EventListener> listeners = new ArrayList<EventListener>();

	/** The TV show whose pages show, and its seasons; its pages share them. */
	public VideoModel.TVShowDetail currentTvShow;
	public List<VidOnMeMode.EpisondesData> episodes;

	/** The detail data and image of the detail page that shows; the page clears them. */
	public Object detailData;
	public Bitmap detailImage;

	/** The pictures the picture viewer shows; it clears them when it is left with Back. */
	public List<PictureItem> pictureList;

	/** The videos of the folder the file browser played from last. */
	private List<PlayItem> playList;

	/** The media library chosen last on the home page. */
	private Integer mediaLibraryId;

	public static VMSApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The image loader must be initialized before any displayImage call, and
		// Application.onCreate runs before any activity is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** The media server has no user accounts, so nobody is signed in: 0. */
	public int getUserId() {
		// Always 0.
		return 0;
	}

	public void register(EventListener listener) {
		// There is no duplicate check: a listener registered twice is called twice per event, and
		// one unregister removes only one copy.
		listeners.add(listener);
	}

	public void unregister(EventListener listener) {
		listeners.remove(listener);
	}

	public void addEventListener(EventListener listener) {
		// Alias for register.
		register(listener);
	}

	public void removeEventListener(EventListener listener) {
		// Alias for unregister.
		unregister(listener);
	}

	public void postEvent(final MessageEvent event) {
		// A Handler on the main looper delivers the event on the main thread whatever thread posts
		// it, and only after this call has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Iterates over a copy, so a listener that registers or unregisters while handling
				// the event cannot break the loop; such a change applies from the next event.
				for (EventListener listener : new ArrayList<EventListener>(listeners)) {
					listener.handleEvent(event);
				}
			}
		});
	}

	public void setPlayList(List<PlayItem> playList) {
		this.playList = playList;
	}

	public void setMediaLibrary(Integer id) {
		mediaLibraryId = id;
	}

	/** The media library chosen last on the home page; 0 before any. */
	public int getLibraryId() {
		// A null id, before any setMediaLibrary or after setMediaLibrary(null), reads as 0.
		return mediaLibraryId != null ? mediaLibraryId : 0;
	}

	public void addActivity(Activity activity) {
		// Duplicates are allowed, and removeActivity removes only the first match.
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
}
