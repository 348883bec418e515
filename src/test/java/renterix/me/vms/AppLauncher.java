/*
 * Builds MainActivity against TestServer and waits through AsyncWait until the TV-show grid is on
 * screen. It then measures, lays out and draws the decor view into a bitmap of the display size,
 * and walks the view tree for its texts. The server is stopped at the end.
 */
package renterix.me.vms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mediaserver.MediaServer;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.ui.activity.MainActivity;

/**
 * Starts the app in Robolectric against the media server stand-in: launches MainActivity, waits
 * for the home page, saves the screen to target/start.png and prints the texts it shows. Run it
 * with README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		MediaServer server = TestServer.start();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup()
				.get();
		// waitFor gives up quietly after about 5 seconds, so a slow start still saves a screen,
		// only an incomplete one.
		AsyncWait.waitFor(() -> activity.findViewById(R.id.gridview_tvshow).isShown());
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Measuring and laying out at exactly the display size gives draw a tree that matches the
		// bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory; try-with-resources closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png; it shows:");
		printTexts(root);
		server.stop();
	}

	private static void printTexts(View view) {
		// Only shown, non-empty TextViews print, so hidden pages and blank labels are left out;
		// the walk is depth first.
		if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
