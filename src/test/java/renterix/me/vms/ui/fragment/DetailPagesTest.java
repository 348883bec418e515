/*
 * Tests the movie and video detail pages against the stub server, which is started before and
 * stopped after each test. Each page is opened in FragmentManagerActivity by an intent that names
 * the fragment, a file path, a file id and a thumbnail. A test first waits for one field to show
 * its expected text and then checks the others. It follows the play, download, play-to and
 * disc-part taps through the intent or dialog each one produces. One test stops the server to
 * check the message shown when loading fails.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.waitFor;
import static renterix.me.vms.ShownText.texts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.vidonme.lib.connection.ConnectionManager;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
	private MediaServer server;
	private FragmentManagerActivity activity;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Every page opened here gets the same thumbnail; only the fragment, the file and its id
	 * differ between tests.
	 */
	private void open(Class<?> page, String file, int idFile) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				FragmentManagerActivity.class).putExtra("fragment_name", page.getName())
				.putExtra("ext.file", file).putExtra("ext.idFile", idFile)
				.putExtra("thumbnail", "images/orbit.png");
		activity = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the loads answer and the page's delayed work run. */
	private void settle(final int id, final String expected) throws Exception {
		waitFor(() -> expected.equals(text(id)));
		// Idling the main looper for a simulated second runs delayed work that the page posted,
		// which the field's arrival alone does not run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private Intent nextScreen() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theMoviePageShowsTheMovieAndPlaysIt() throws Exception {
		open(MovieDetailFragment.class, "videos/orbit.mp4", 13);
		// The size field, showing "2.2 KB", is the one awaited; the other fields are read after it
		// without a wait.
		settle(R.id.video_size, "2.2 KB");
		assertEquals("Orbit", text(R.id.video_title));
		assertEquals("Science Fiction", text(R.id.gener_content));
		assertEquals("2024", text(R.id.year_content));
		assertEquals("Canada", text(R.id.country_content));
		assertEquals("videos/orbit.mp4", text(R.id.video_path));
		assertEquals("0:03", text(R.id.video_time));
		assertEquals("3840x2160", text(R.id.video_hz));
		assertTrue(text(R.id.moviedetail).startsWith("Two engineers"));
		// containsAll allows the cast list to hold other text besides these two names.
		assertTrue(texts(activity.findViewById(R.id.castlist), new ArrayList<String>())
				.containsAll(Arrays.asList("Maya Chen", "Tomas Berg")));

		// Play starts VideoPlayActivity directly, and the file path travels in
		// "video.vidonme.play.file".
		activity.findViewById(R.id.play).performClick();
		Intent intent = nextScreen();
		assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("videos/orbit.mp4", intent.getStringExtra("video.vidonme.play.file"));
	}

	@Test
	public void aDownloadQueuesTheFileAndItArrives() throws Exception {
		open(MovieDetailFragment.class, "videos/orbit.mp4", 13);
		settle(R.id.video_size, "2.2 KB");
		activity.findViewById(R.id.download).performClick();
		// The latest dialog is the download options dialog; its download button starts the
		// transfer.
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(R.id.btn_download).performClick();
		// The file lands under the app's files directory in "downloads", keeping its name. The
		// test waits until it is as long as the server's stub copy.
		final File file = new File(activity.getFilesDir(), "downloads/orbit.mp4");
		waitFor(() -> file.length() == new File("stubs/mediaserver/files/videos/orbit.mp4")
				.length());
		assertTrue(file.length() > 0);
		// When the download is done, the page's download button is disabled and the options dialog
		// is closed.
		assertFalse(activity.findViewById(R.id.download).isEnabled());
		assertFalse(options.isShowing());
	}

	@Test
	public void playToADeviceOpensTheCastScreen() throws Exception {
		// Adding a device to the shared ConnectionManager before the page opens makes it one of
		// the play-to choices; the item is then found by name, not by position.
		ConnectionManager.getInstance().addDevice("Living room TV");
		open(MovieDetailFragment.class, "videos/orbit.mp4", 13);
		settle(R.id.video_title, "Orbit");
		activity.findViewById(R.id.playto).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(devices).clickOnItem(
				Arrays.asList(shadowOf(devices).getItems()).indexOf("Living room TV"));
		Intent intent = nextScreen();
		// The cast screen gets the device name, the file path and the resolution; "4K" goes with
		// the 3840x2160 that the first test sees on this page.
		assertEquals(PlayToFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals("Living room TV", intent.getStringExtra("serverName"));
		assertEquals("videos/orbit.mp4", intent.getStringExtra("file_key"));
		assertEquals("4K", intent.getStringExtra("resolution_key"));
	}

	@Test
	public void aDiscListsItsPartsAndATapPlaysOne() throws Exception {
		open(MovieDetailFragment.class, "videos/garden.iso", 14);
		settle(R.id.video_title, "Quiet Garden");
		// The disc's other parts appear in othervideo once they load. Each part has a view tagged
		// with its path followed by "playdownload", and that view's parent holds the part's play
		// button.
		waitFor(() -> activity.findViewById(R.id.othervideo).isShown());
		View part = activity.findViewById(R.id.othervideo).findViewWithTag(
				"videos/garden2.mp4playdownload");
		((View) part.getParent()).findViewById(R.id.playlist_play).performClick();
		assertEquals("videos/garden2.mp4", nextScreen()
				.getStringExtra("video.vidonme.play.file"));
	}

	@Test
	public void anUnknownMovieAndAStoppedServerSayWhatTheyCan() throws Exception {
		// An id that the server does not know leaves the cast list's "more" view disabled.
		open(MovieDetailFragment.class, "videos/none.mp4", 99);
		final View more = ((renterix.me.vms.ui.view.GridViewWithTitle) activity
				.findViewById(R.id.castlist)).moreView;
		waitFor(() -> !more.isEnabled());
		assertFalse(more.isEnabled());

		// With the server stopped, opening a known movie shows the wifi_is_off toast.
		// String.valueOf turns a missing toast into "null", so the wait never throws on it.
		server.stop();
		open(MovieDetailFragment.class, "videos/orbit.mp4", 13);
		final String message = activity.getString(R.string.wifi_is_off);
		waitFor(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(message, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theVideoPageShowsTheFileAndPlaysIt() throws Exception {
		// The video page shows the format, title, path and picture size; the format field is the
		// one awaited.
		open(VideoDetailFragment.class, "videos/picnic.mp4", 41);
		settle(R.id.video_format, "MP4");
		assertEquals("Summer Picnic", text(R.id.video_title));
		assertEquals("videos/picnic.mp4", text(R.id.video_path));
		assertEquals("160x90", text(R.id.video_hz));
		activity.findViewById(R.id.play).performClick();
		assertEquals("videos/picnic.mp4", nextScreen().getStringExtra("video.vidonme.play.file"));
	}
}
