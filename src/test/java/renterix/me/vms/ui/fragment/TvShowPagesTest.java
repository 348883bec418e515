/*
 * Robolectric tests that drive the TV-show fragment, hosted in FragmentManagerActivity, against a
 * media server that TestServer starts fresh for each test. Each test opens the page for show 21
 * and waits for its asynchronous loads. It then taps into season pages, dialogs and play buttons
 * and checks the intents the app starts, the files it downloads and the toasts it shows. The
 * fields server, screen and show are shared between the helpers and the test bodies, so startShow
 * or open must run before top or shown is used. Settings written through TestServer.settings()
 * hold until the test ends.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.vidonme.lib.connection.ConnectionManager;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;

/**
 * Robolectric runs the activities on the JVM with a paused main looper, so the tests idle it by
 * hand after taps that start fragment transactions.
 */
@RunWith(RobolectricTestRunner.class)
public class TvShowPagesTest {
	/**
	 * The rows of season 2 as the list adapter's items print them; the double space is part of the
	 * expected text, so openSeason's equality wait never ends if the row format changes.
	 */
	private static final List<String> SEASON_2 = Arrays.asList("Episode 1  Neap Tide");
	private MediaServer server;
	/**
	 * Kept so a test can drive the activity's lifecycle by hand, as the remote-mode test does when
	 * it returns from the player.
	 */
	private ActivityController<FragmentManagerActivity> screen;
	private FragmentManagerActivity show;

	@Before
	public void startServer() throws Exception {
		// A fresh server per test keeps settings and data changes from leaking between tests.
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds and resumes the activity without keeping its controller, for a test that needs no
	 * lifecycle control afterwards.
	 */
	private static FragmentManagerActivity open(Intent intent) {
		return Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
	}

	private void startShow() {
		// The intent names the fragment to host and the show id 21; setup() runs create, start and
		// resume, so loading starts before this returns.
		screen = Robolectric.buildActivity(FragmentManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
						.putExtra("fragment_name", TvShowFragment.class.getName())
						.putExtra("ext.idTVShow", 21).putExtra("ext.lib。id", 2)).setup();
		show = screen.get();
	}

	private void openShow() throws Exception {
		startShow();
		// Both conditions are needed because the seasons list and the show title come from
		// separate requests that can finish in either order, as the backdrop test shows.
		waitFor(() -> shown(top()).size() == 2 && "Tides".equals(text(top(), R.id.tv_show_title)));
	}

	/** The page on top of the show's screen. */
	private View top() {
		// Whatever page sits in fragment_content now: the show page at first, a season page after
		// openSeason, and the show page again after back is pressed.
		return show.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
	}

	private static List<String> shown(View page) {
		ListView list = (ListView) page.findViewById(R.id.tv_list);
		List<String> texts = new ArrayList<String>();
		// The adapter is checked on every round, so a list that has not loaded yet gives an empty
		// list instead of throwing; for example, before the seasons arrive, size() == 2 is just
		// false and waitFor keeps polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(list.getAdapter().getItem(i).toString());
		}
		return texts;
	}

	private static String text(View page, int id) {
		// Throws if the page has no view with this id or that view is not a TextView.
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Opens a season's page from the show's, as a tap on the season does. */
	private View openSeason(int position, final List<String> episodes) throws Exception {
		((ListView) show.findViewById(R.id.tv_list)).performItemClick(null, position, position);
		// Runs the fragment transaction the click queued; without this, top() would still return
		// the show page.
		shadowOf(Looper.getMainLooper()).idle();
		// Captured once because top() changes later, and kept final so the lambda can read it.
		final View season = top();
		waitFor(() -> shown(season).equals(episodes));
		settle();
		return season;
	}

	@Test
	public void theShowPageShowsTheShowAndItsSeasonsAndASeasonItsEpisodes() throws Exception {
		openShow();
		// These values come from TestServer's data for show 21.
		assertEquals("8.1", text(top(), R.id.tv_rating));
		assertEquals("Drama", text(top(), R.id.tv_genre));
		assertEquals("2025", text(top(), R.id.tv_year));
		assertEquals(Arrays.asList("Season 1", "Season 2"), shown(top()));
		// Position 1 is the second season row, "Season 2".
		assertEquals(SEASON_2, shown(openSeason(1, SEASON_2)));
	}

	@Test
	public void aSeasonPageOpensOverTheShowPageWhichKeepsWhatTheyShare() throws Exception {
		// Registered before the page opens so the play-to dialog lists this device.
		ConnectionManager.getInstance().addDevice("Living room TV");
		openShow();
		View season = openSeason(0, Arrays.asList("Episode 1  Low Water", "Episode 2  High Water"));
		((ListView) season.findViewById(R.id.tv_list)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		season.findViewById(R.id.playto).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		// Chooses the device by its text, so the order of the dialog's items does not matter.
		shadowOf(devices).clickOnItem(
				Arrays.asList(shadowOf(devices).getItems()).indexOf("Living room TV"));
		assertEquals("videos/tides-s1e2.mp4",
				shadowOf(show).getNextStartedActivity().getStringExtra("file_key"));

		// Pops the season page, so top() returns the show page again.
		show.onBackPressed();
		// In remote mode, play starts a cast instead of the local player.
		TestServer.settings().putBoolean("remote_mode", true).commit();
		top().findViewById(R.id.play).performClick();
		// The show page casts the episode picked on the season page, so the pick outlives that
		// page.
		assertEquals("videos/tides-s1e2.mp4",
				shadowOf(show).getNextStartedActivity().getStringExtra("file_key"));
		assertEquals(SEASON_2, shown(openSeason(1, SEASON_2)));
	}

	@Test
	public void beforeAnyPickTheShowPageCastsTheFirstEpisode() throws Exception {
		openShow();
		TestServer.settings().putBoolean("remote_mode", true).commit();
		top().findViewById(R.id.play).performClick();
		Intent cast = shadowOf(show).getNextStartedActivity();
		assertEquals("videos/tides-s1e1.mp4", cast.getStringExtra("file_key"));
		// 31 is the first episode's id in the test data, which the cast is expected to carry
		// before any pick.
		assertEquals(31, cast.getIntExtra("episode_id", 0));
	}

	@Test
	public void aSeasonGetsTheShowsBackdropThoughItsDetailsCameLast() throws Exception {
		CountDownLatch details = new CountDownLatch(1);
		// The app is pointed at this proxy through the port setting; the latch is released only
		// after the seasons list is showing, so the show details arrive last.
		HttpServer proxy = TestServer.holding(server, "getTVShowDetail", details);
		TestServer.settings().putInt("port", proxy.getAddress().getPort()).commit();
		try {
			startShow();
			waitFor(() -> shown(top()).size() == 2);
			details.countDown();
			waitFor(() -> "Tides".equals(text(top(), R.id.tv_show_title)));
			// Play on a season page opened after the late details must still carry the backdrop
			// taken from those details.
			openSeason(1, SEASON_2).findViewById(R.id.play).performClick();
			assertEquals("images/tides_wide.png",
					shadowOf(show).getNextStartedActivity().getStringExtra("video.backdrop"));
			settle();
		} finally {
			// Stopped in finally so the proxy's port is freed even when an assertion fails.
			proxy.stop(0);
		}
	}

	@Test
	public void aPickedEpisodePlaysOnTheCastScreenInRemoteModeAndTheSeasonOnThePhone()
			throws Exception {
		openShow();
		View season = openSeason(1, SEASON_2);
		// Set after the season page opens, so the play taps below read the setting at click time.
		TestServer.settings().putBoolean("remote_mode", true).commit();
		((ListView) season.findViewById(R.id.tv_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		season.findViewById(R.id.play).performClick();
		Intent cast = shadowOf(show).getNextStartedActivity();
		// A cast opens FragmentManagerActivity hosting PlayToFragment, with the season and episode
		// ids of the pick (season 2, episode id 33).
		assertEquals(PlayToFragment.class.getName(), cast.getStringExtra("fragment_name"));
		assertEquals("videos/tides-s2e1.mp4", cast.getStringExtra("file_key"));
		assertEquals(2, cast.getIntExtra("season_id", 0));
		assertEquals(33, cast.getIntExtra("episode_id", 0));

		TestServer.settings().putBoolean("remote_mode", false).commit();
		season.findViewById(R.id.play).performClick();
		Intent local = shadowOf(show).getNextStartedActivity();
		// With remote mode off, the same button starts the local player for the season.
		assertEquals(VideoPlayActivity.class.getName(), local.getComponent().getClassName());
		assertEquals(2, local.getIntExtra("season", 0));
		// A level/scale of 1/1 reports a full battery; because the broadcast is sticky, a receiver
		// that registers later, after the player is built, still gets it.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 1)
						.putExtra("scale", 1));
		final VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
				local).setup().get();
		final View video = player.findViewById(R.id.video_player_activity_videoview_id);
		waitFor(() -> String.valueOf(shadowOf((android.widget.VideoView) video).getVideoPath())
				.endsWith("tides-s2e1.mp4"));
		// The stricter check shows that the player's path carries the file key encoded as one URL
		// component, with the slash as %2F.
		assertTrue(shadowOf((android.widget.VideoView) video).getVideoPath()
				.endsWith("videos%2Ftides-s2e1.mp4"));

		// Back from the player, which had stopped the screen: the pick still casts.
		screen.pause().stop().restart().start().resume();
		// After the lifecycle round trip, the earlier pick still decides what a cast plays.
		TestServer.settings().putBoolean("remote_mode", true).commit();
		season.findViewById(R.id.play).performClick();
		assertEquals("videos/tides-s2e1.mp4",
				shadowOf(show).getNextStartedActivity().getStringExtra("file_key"));
	}

	@Test
	public void theDownloadDialogQueuesTheChosenEpisodesOnce() throws Exception {
		openShow();
		// Two rounds choose the same boxes, so the count below shows that queuing an episode again
		// adds nothing.
		for (int round = 0; round < 2; round++) {
			show.findViewById(R.id.download).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			ViewGroup boxes = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.btn_download)
					.getParent());
			for (int i = 0; i < boxes.getChildCount(); i++) {
				// Only CheckBoxes at child indexes 0 and 1 are checked; other children, such as
				// the download button, are skipped.
				if (boxes.getChildAt(i) instanceof CheckBox && i < 2) {
					((CheckBox) boxes.getChildAt(i)).setChecked(true);
				}
			}
			picker.findViewById(R.id.btn_download).performClick();
		}
		// Two episodes over two rounds: duplicates were dropped.
		assertEquals(2, DownloadManager.getInstance(show).getDownloadedPaths().size());
		final File file = new File(show.getFilesDir(), "downloads/tides-s1e2.mp4");
		// The download runs in the background, so the test polls until the file has bytes.
		waitFor(() -> file.length() > 0);
		assertTrue(file.length() > 0);
	}

	@Test
	public void aStoppedServerSaysTheNetworkIsOff() throws Exception {
		// Stopped before the page opens, so its first request fails.
		server.stop();
		show = open(new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
				.putExtra("fragment_name", TvShowFragment.class.getName())
				.putExtra("ext.idTVShow", 21));
		final String message = show.getString(R.string.wifi_is_off);
		// String.valueOf turns a missing toast into the text "null", so the poll compares strings
		// until the expected toast appears.
		waitFor(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(message, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}
}
