/*
 * Shows one picture of a list at a time, full screen, with its decoded name, and moves through the
 * list by horizontal swipes. prepare() builds the shared load options before any picture is shown,
 * and release() drops them. showPictures() looks up the views, sets a gesture detector on the
 * picture, then shows the starting index. Later flings call show() with the current position plus
 * or minus one. show() moves position only to an index that exists, so at either end of the list a
 * swipe does nothing.
 */
package renterix.me.vms.backup;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import jsonrpc.api.model.PictureItem;
import jsonrpc.api.util.ImageUrlBuilder;
import renterix.me.ujhamh.phone.R;

/**
 * The picture viewer: a picture of the list full screen with its name; a swipe to the left shows
 * the next, to the right the previous.
 */
public class BrowsePicturePresenter extends BaseController {
	/** How the viewer's pictures load; prepared before the first is shown. */
	private static DisplayImageOptions options;
	/**
	 * Set by showPictures() and read by every show() call; it must not be null once a picture is
	 * shown.
	 */
	private List<PictureItem> pictures;
	/**
	 * Index of the picture on screen; only show() changes it, and only to an index within the
	 * list.
	 */
	private int position;
	private String charset;
	private ImageView pictureView;
	private TextView nameView;

	public BrowsePicturePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public static void prepare() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.home_poster_default_img)
				.showImageForEmptyUri(R.drawable.home_poster_default_img).build();
	}

	public static void release() {
		options = null;
	}

	/** Shows the picture at the position; charset: the one the names are URL-encoded in. */
	public void showPictures(List<PictureItem> pictures, int position, String charset) {
		this.pictures = pictures;
		this.charset = charset;
		pictureView = (ImageView) activity.findViewById(R.id.picture_view);
		nameView = (TextView) activity.findViewById(R.id.picture_name);
		// Each call makes a new detector and a new touch listener, which replace the ones from an
		// earlier call.
		final GestureDetector swipes = new GestureDetector(activity,
				new GestureDetector.SimpleOnGestureListener() {
					// Returning true for the down event keeps the gesture's later events coming to
					// the detector, and a fling can't be reported without them.
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
							float velocityY) {
						// Positive when the finger moved right. For example, a start at x 300 and
						// an end at x 100 gives -200, so the next picture shows.
						float distance = end.getX() - start.getX();
						// Only a mostly horizontal fling counts; a vertical one changes nothing,
						// but the event is still consumed.
						if (Math.abs(distance) > Math.abs(end.getY() - start.getY())) {
							// The field is named in full because a plain position here would be
							// the starting index passed to showPictures(), not the picture now
							// shown.
							show(BrowsePicturePresenter.this.position + (distance < 0 ? 1 : -1));
						}
						return true;
					}
				});
		pictureView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return swipes.onTouchEvent(event);
			}
		});
		// The parameter, not the field, chooses the first picture; an index outside the list
		// leaves the views as they are.
		show(position);
	}

	/** Shows the picture at the position, if the list has one there. */
	private void show(int index) {
		if (index < 0 || index >= pictures.size()) {
			return;
		}
		position = index;
		PictureItem picture = pictures.get(index);
		try {
			// An unknown charset name makes decode throw, and the name is then shown still
			// encoded.
			nameView.setText(URLDecoder.decode(picture.name, charset));
		} catch (UnsupportedEncodingException e) {
			nameView.setText(picture.name);
		}
		ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(picture.path), pictureView, options);
	}
}
