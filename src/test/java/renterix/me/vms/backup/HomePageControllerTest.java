/*
 * Drives MainActivity's home page against TestServer. open builds the activity and waits until the
 * TV-show grid shows and the banner has pages. The tap helpers press items by their visible text,
 * and nextScreen reads the intent the activity started. Each test gets a fresh server in
 * startServer and stops it in stopServer.
 */
package renterix.me.vms.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;
import static renterix.me.vms.ShownText.texts;
import static renterix.me.vms.ShownText.titles;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.PlayToFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.SetFragment;

@RunWith(RobolectricTestRunner.class)
public class HomePageControllerTest {
	/**
	 * Replaced during the stopped-server test, so stopServer stops the latest one.
	 */
	private MediaServer server;
	/**
	 * Kept to drive pause and resume, which makes the page reload with changed settings.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void open() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
		// Both are waited for because the grid and the banner's pages can appear at different
		// times.
		waitFor(() -> activity.findViewById(R.id.gridview_tvshow).isShown()
				&& banner.getChildCount() > 0);
	}

	private void tapGrid(int gridId, String title) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
		// Finds the position by title, so the test does not depend on order; a missing title gives
		// -1.
		int position = titles(grid).indexOf(title);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Taps the banner page whose text starts so. */
	private void tapBanner(String text) {
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
		for (int i = 0; i < banner.getChildCount(); i++) {
			// Only the first text of each page is compared, and every matching page is clicked,
			// not just the first.
			if (texts(banner.getChildAt(i), new ArrayList<String>()).get(0).startsWith(text)) {
				banner.getChildAt(i).performClick();
			}
		}
	}

	private Intent nextScreen() {
		// Each call takes the oldest started intent off the queue, so calls must follow the taps
		// one for one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachModeShowsWhatTheLibraryHolds() throws Exception {
		open();
		assertEquals(Arrays.asList("Summer Picnic", "Orbit", "Tides", "Harbour Collection"),
				titles(activity.findViewById(R.id.gridview_tvshow)));
		assertEquals(Arrays.asList("Movies", "Series", "Home videos", "Smart library"),
				titles(activity.findViewById(R.id.gridview_media)));
		assertTrue(texts(activity.findViewById(R.id.banner), new ArrayList<String>()).contains(
				"Tides   Season 1   Episode 1\nLast played 2026-12-14 21:00\n"
						+ "A fishing town lives by the sea's timetable."));

		// The changed setting is picked up through a pause and resume, which reloads the page.
		TestServer.settings().putBoolean("remote_mode", true).commit();
		controller.pause().resume();
		// Waits for four titles as well, since the grid was already shown before the switch.
		waitFor(() -> titles(activity.findViewById(R.id.gridview_tvshow)).size() == 4
				&& activity.findViewById(R.id.gridview_tvshow).isShown());
		assertEquals(Arrays.asList("Orbit", "Harbour Lights", "Tides", "Summer Picnic"),
				titles(activity.findViewById(R.id.gridview_tvshow)));
		assertEquals("Most played",
				((TextView) activity.findViewById(R.id.text_lately_add)).getText().toString());
		// Remote mode hides the media row, so the switch back must bring it back with its four
		// entries.
		assertEquals(View.GONE, activity.findViewById(R.id.homepage_media_lin).getVisibility());
		assertTrue(texts(activity.findViewById(R.id.banner), new ArrayList<String>())
				.contains("Orbit"));

		TestServer.settings().putBoolean("remote_mode", false).commit();
		controller.pause().resume();
		waitFor(() -> activity.findViewById(R.id.gridview_media).isShown()
				&& titles(activity.findViewById(R.id.gridview_media)).size() == 4);
		assertEquals(4, titles(activity.findViewById(R.id.gridview_media)).size());
	}

	@Test
	public void tapsInLocalModeOpenTheirScreens() throws Exception {
		open();
		// A set, a TV show and a movie each open a different fragment with their own extras.
		tapGrid(R.id.gridview_tvshow, "Harbour Collection");
		Intent intent = nextScreen();
		assertEquals(SetFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(51, intent.getIntExtra("idset", 0));
		assertEquals("Harbour Collection", intent.getStringExtra("set_name"));
		assertEquals(1, intent.getIntExtra("libraryId", 0));

		tapGrid(R.id.gridview_tvshow, "Tides");
		intent = nextScreen();
		assertEquals(TvShowFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(21, intent.getIntExtra("ext.idTVShow", 0));
		assertEquals(2, intent.getIntExtra("ext.lib。id", 0));

		tapGrid(R.id.gridview_tvshow, "Orbit");
		intent = nextScreen();
		assertEquals(MovieDetailFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals("videos/orbit.mp4", intent.getStringExtra("ext.file"));
		assertEquals(13, intent.getIntExtra("ext.idFile", 0));

		tapBanner("Tides");
		intent = nextScreen();
		assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("videos/tides-s1e1.mp4", intent.getStringExtra("video.vidonme.play.file"));
		assertEquals("Tides", intent.getStringExtra("video.play.name"));

		// The media grid switches page in place instead of starting an activity, so the home page
		// is checked as gone.
		tapGrid(R.id.gridview_media, "Movies");
		assertTrue(activity.findViewById(R.id.library_page).isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.home_page).getVisibility());
	}

	@Test
	public void tapsInRemoteModeCastOrOpenTheirScreens() throws Exception {
		// Committed before open, so the first load already runs in remote mode.
		TestServer.settings().putBoolean("remote_mode", true).putString("password", "secret")
				.commit();
		open();
		assertEquals("Most played",
				((TextView) activity.findViewById(R.id.text_lately_add)).getText().toString());
		tapGrid(R.id.gridview_tvshow, "Summer Picnic");
		Intent intent = nextScreen();
		assertEquals(PlayToFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals("videos/picnic.mp4", intent.getStringExtra("file_key"));
		// The cast screen gets the port of the running server, from the settings TestServer wrote.
		assertEquals(server.getPort(), intent.getIntExtra("port_key", 0));

		tapGrid(R.id.gridview_tvshow, "Tides");
		intent = nextScreen();
		assertEquals(TvShowFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(21, intent.getIntExtra("ext.idTVShow", 0));

		tapBanner("Orbit");
		intent = nextScreen();
		assertEquals(MovieDetailFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(13, intent.getIntExtra("ext.idFile", 0));
	}

	@Test
	public void aStoppedServerShowsTheNetworkErrorAndAPullAsksAgain() throws Exception {
		open();
		// Stops the server under the loaded page so the refresh fails.
		server.stop();
		View pull = activity.findViewById(R.id.pull_refresh_scrollview);
		long now = SystemClock.uptimeMillis();
		// A down, a 290 px drag from y 10 to y 300 and an up, all with the same time stamp, make
		// the pull-to-refresh gesture.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
		final TextView error = (TextView) activity.findViewById(R.id.empty_view);
		waitFor(() -> error.isShown());
		// The other requests' failures, in whatever order they come, leave the error shown.
		settle();
		assertTrue(error.isShown());
		assertEquals(activity.getString(R.string.error_network, 999), error.getText().toString());

		// A new server on a new port; TestServer.start rewrites the port setting, so the retry
		// reaches it.
		server = TestServer.start();
		// A tap on the error view asks again.
		error.performClick();
		waitFor(() -> !error.isShown() && activity.findViewById(R.id.gridview_tvshow).isShown());
		assertEquals(4, titles(activity.findViewById(R.id.gridview_tvshow)).size());
	}
}
