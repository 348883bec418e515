/*
 * Drives the backup screens end to end against a local media server that each test starts itself.
 * The folder screen is reached from the main screen and browsed, and its start button opens a file
 * browser on the chosen server folder. The picture screen sends checked camera pictures to that
 * folder through the upload service. Robolectric records started activities instead of launching
 * them, so the helpers build each next activity from the intent the previous one started. settle
 * and waitFor let the asynchronous server calls finish before anything is asserted.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.vidonme.download.DownloadTask;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.ShownText;
import renterix.me.vms.TestServer;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.upload.BackupPictureService;

@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {
	private MediaServer server;
	/**
	 * The folder screen that openFolderScreen opens; the list and path helpers read from it, so
	 * that call must come first.
	 */
	private BackupDirectoryActivity folders;

	@After
	public void stopServer() {
		// A test that restarts the server reassigns this field, so only the last server started is
		// stopped here.
		server.stop();
	}

	private void openFolderScreen() throws Exception {
		// performClick only records the next screen's intent; that intent is taken and used to
		// build BackupDirectoryActivity by hand.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.backup_folder).performClick();
		folders = Robolectric.buildActivity(BackupDirectoryActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
	}

	private ListView list() {
		return (ListView) folders.findViewById(R.id.lv_server_info);
	}

	private String path() {
		return ((TextView) folders.findViewById(R.id.tv_currentpath)).getText().toString();
	}

	/** The texts of the list's rows. */
	private static String rows(ListView list) {
		// Each row view is built fresh from the adapter with no convert view, and ShownText.texts
		// appends its texts, giving a string such as "[C:/, D:/]".
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ShownText.texts(list.getAdapter().getView(i, null, list), texts);
		}
		return texts.toString();
	}

	private void tapRow(int position) throws Exception {
		// The row's own view, its position and the position again as id go to the click listener;
		// settle then waits out the browse request it starts.
		list().performItemClick(list().getAdapter().getView(position, null, list()), position,
				position);
		settle();
	}

	@Test
	public void theFolderScreenBrowsesAndStartsTheBackupIntoTheChosenFolder() throws Exception {
		server = TestServer.start();
		openFolderScreen();
		// The screen opens on the default backup path and lists the two drives as its rows.
		assertEquals("D:/Pictures/robolectric", path());
		assertEquals("[C:/, D:/]", rows(list()));
		((CompoundButton) folders.findViewById(R.id.switchbutton)).setChecked(true);
		// With the switch on, tapping the second row moves to D:/robolectric, and tapping the
		// second row of that listing leads back to the default path.
		tapRow(1);
		assertEquals("D:/robolectric", path());
		assertEquals(2, list().getAdapter().getCount());
		tapRow(1);
		assertEquals("D:/Pictures/robolectric", path());
		folders.findViewById(R.id.start_backup).performClick();
		// The next screen is started only after the start button's server work ends, so the test
		// waits instead of reading the intent at once.
		waitFor(() -> shadowOf(folders).peekNextStartedActivity() != null);
		Intent browse = shadowOf(folders).getNextStartedActivity();
		assertEquals("D:/Pictures/robolectric", browse.getStringExtra("ext_data_path"));
		// Drive D lives under the server's disks directory as "D", so the chosen path must now
		// exist there as a real directory.
		File folder = new File(server.getDisks(), "D/Pictures/robolectric");
		assertTrue(folder.isDirectory());
		// The file is written after the folder exists and before the browser opens, so the
		// browser's single row must be this file.
		Files.write(new File(folder, "beach.jpg").toPath(), new byte[] { 1 });
		FragmentManagerActivity browser = Robolectric.buildActivity(
				FragmentManagerActivity.class, browse).setup().get();
		ListView files = (ListView) browser.findViewById(R.id.list_server_file);
		// The browser's adapter is set and filled asynchronously; waiting for exactly one row
		// avoids reading an empty list.
		waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
		assertEquals("[beach.jpg]", rows(files));
	}

	@Test
	public void aVideoInTheBackupFolderPlaysAndDownloads() throws Exception {
		server = TestServer.start();
		File folder = new File(server.getDisks(), "D/Pictures/robolectric");
		folder.mkdirs();
		byte[] video = { 1, 2, 3 };
		Files.write(new File(folder, "clip.mp4").toPath(), video);
		openFolderScreen();
		folders.findViewById(R.id.start_backup).performClick();
		waitFor(() -> shadowOf(folders).peekNextStartedActivity() != null);
		FragmentManagerActivity browser = Robolectric.buildActivity(
				FragmentManagerActivity.class, shadowOf(folders).getNextStartedActivity())
				.setup().get();
		ListView files = (ListView) browser.findViewById(R.id.list_server_file);
		waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
		files.performItemClick(null, 0, 0);
		// The player is built after a sticky battery-change broadcast exists, so any receiver it
		// registers for that action gets one at once.
		browser.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
				shadowOf(browser).getNextStartedActivity()).setup().get();
		// The player's video path is a URL on the test server; reading it must return the three
		// bytes written earlier.
		String url = shadowOf((VideoView) player.findViewById(
				R.id.video_player_activity_videoview_id)).getVideoPath();
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(video, in.readAllBytes());
		}
		// A long press opens a dialog whose collect button starts a download.
		files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_collect).performClick();
		// Download tasks are keyed by the file's full server path; the wait ends once that task
		// exists and its thread has finished.
		Map<String, DownloadTask> tasks = DownloadManager.getInstance(browser).getTasks();
		String key = "D:/Pictures/robolectric/clip.mp4";
		waitFor(() -> tasks.containsKey(key) && !tasks.get(key).isAlive());
		// The finished download lands in the downloads directory under the app's files directory,
		// with the file's own name.
		assertArrayEquals(video, Files.readAllBytes(
				new File(browser.getFilesDir(), "downloads/clip.mp4").toPath()));
	}

	@Test
	public void aRootFolderTheServerCannotUseShowsTheFailure() throws Exception {
		server = TestServer.start();
		// The Pictures folder on drive D is removed before the screen opens; the path field must
		// then show the failure text and start must be disabled.
		new File(server.getDisks(), "D/Pictures").delete();
		openFolderScreen();
		assertEquals("The backup folder could not be found", path());
		assertTrue(!folders.findViewById(R.id.start_backup).isEnabled());
	}

	@Test
	public void retryingAfterTheServerWasDownFindsTheBackupFolder() throws Exception {
		server = TestServer.start();
		// The server is stopped before the screen opens, so its first lookup fails and the error
		// view shows.
		server.stop();
		openFolderScreen();
		View error = folders.findViewById(R.id.error_view);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("The backup folder could not be found", path());
		// This new server is the one @After stops.
		server = TestServer.start();
		// Tapping the error view retries; the list turning visible marks the answer, and settle
		// lets the path update that follows finish.
		error.performClick();
		waitFor(() -> list().getVisibility() == View.VISIBLE);
		settle();
		// After the retry the path is shown with a trailing slash.
		assertEquals("D:/Pictures/robolectric/", path());
		assertTrue(folders.findViewById(R.id.start_backup).isEnabled());
	}

	private PictureBackupActivity openPictureScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.back_up_pictures).performClick();
		PictureBackupActivity pictures = Robolectric.buildActivity(PictureBackupActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		return pictures;
	}

	@Test
	public void theCheckedPicturesAreBackedUpAndTheMonitorShowsThemDone() throws Exception {
		server = TestServer.start();
		// Three pictures in DCIM/Camera, each holding its own name as bytes, give the picture
		// screen three rows.
		File camera = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			Files.write(new File(camera, name).toPath(), name.getBytes("UTF-8"));
		}
		PictureBackupActivity pictures = openPictureScreen();
		ListView list = (ListView) pictures.findViewById(R.id.list_server_file);
		assertEquals(3, list.getAdapter().getCount());
		TextView all = (TextView) pictures.findViewById(R.id.tv_all);
		// tv_all checks every row and turns its label to "Cancel"; tapping row 2 then unchecks one
		// picture, leaving a.jpg and b.jpg, as the folder listing later shows.
		all.performClick();
		assertEquals("Cancel", all.getText().toString());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		pictures.findViewById(R.id.tv_start_backup).performClick();
		// Starting the backup finishes the screen after it has started the monitor activity and
		// the upload service, which are read from their separate queues.
		waitFor(() -> pictures.isFinishing());
		Intent monitor = shadowOf(pictures).getNextStartedActivity();
		Intent upload = shadowOf(pictures).getNextStartedService();
		assertEquals("action.run.upload", upload.getAction());
		// Robolectric does not run started services, so the upload service is built from the
		// recorded intent and given one start command with start id 1.
		Robolectric.buildService(BackupPictureService.class, upload).create()
				.startCommand(0, 1);
		File folder = new File(server.getDisks(), "D/Pictures/robolectric");
		// b.jpg existing does not prove everything is done, so settle waits for the remaining work
		// before the folder is listed.
		waitFor(() -> new File(folder, "b.jpg").exists());
		settle();
		String[] backedUp = folder.list();
		// File.list gives no fixed order, so the names are sorted before they are compared.
		java.util.Arrays.sort(backedUp);
		assertEquals("[a.jpg, b.jpg]", java.util.Arrays.toString(backedUp));
		// The monitor intent opens FragmentManagerActivity, whose content shows a heading and one
		// line per uploaded file.
		FragmentManagerActivity host = Robolectric.buildActivity(FragmentManagerActivity.class,
				monitor).setup().get();
		List<String> shown = ShownText.texts(host.findViewById(R.id.fragment_content),
				new ArrayList<String>());
		// The records are queued in the order their requests end.
		java.util.Collections.sort(shown);
		assertEquals("[Backup, a.jpg: Done, b.jpg: Done]", shown.toString());
	}

	@Test
	public void startingWithNothingCheckedAsksForPictures() throws Exception {
		server = TestServer.start();
		File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		camera.mkdirs();
		// a.jpg is written straight into DCIM rather than Camera; the test only needs nothing to
		// be checked when start is pressed.
		Files.write(new File(camera, "a.jpg").toPath(), new byte[] { 1 });
		PictureBackupActivity pictures = openPictureScreen();
		pictures.findViewById(R.id.tv_start_backup).performClick();
		assertEquals("Choose the pictures to back up", ShadowToast.getTextOfLatestToast());
	}
}
