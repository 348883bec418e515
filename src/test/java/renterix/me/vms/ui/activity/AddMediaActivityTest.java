/*
 * Builds a mounted external storage tree and starts AddMediaActivity over it, reading the browser
 * list back through the adapter's item views. assertShows waits until the list equals the expected
 * texts, tap clicks an entry by its shown text, and pressBack sends the back key to onKeyDown.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renterix.me.vms.AsyncWait.waitFor;

import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.ShownText;

@RunWith(RobolectricTestRunner.class)
public class AddMediaActivityTest {
	private File root;
	/**
	 * The label of the go-up entry, read from R.string.cdup so it follows the resources.
	 */
	private String up;
	private AddMediaActivity activity;
	private ListView list;

	@Before
	public void makeStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		for (String path : new String[] { "Movies/a.mp4", "Movies/notes.txt", "Movies/Sub/b.mkv",
				"Music/c.mp3" }) {
			File file = new File(root, path);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		up = RuntimeEnvironment.getApplication().getString(R.string.cdup);
		activity = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.browser_lv);
	}

	private List<String> shown() {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Collects every TextView of each row in order, so one row can add several entries.
			ShownText.texts(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	private void assertShows(String... texts) throws Exception {
		final List<String> expected = Arrays.asList(texts);
		// waitFor returns quietly on time-out, so the assert repeats the comparison to fail with
		// both lists.
		waitFor(() -> shown().equals(expected));
		assertEquals(expected, shown());
	}

	private void tap(String text) {
		int position = shown().indexOf(text);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private void pressBack() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void browsesTheVideoFoldersAndGoesBackUp() throws Exception {
		String movies = new File(root, "Movies").getAbsolutePath();
		assertEquals("Video folders",
				((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// The start page lists only folders holding videos, as full paths: Movies and Movies/Sub,
		// but not Music.
		assertShows(movies, movies + "/Sub");
		tap(movies);
		// Inside a folder, names are relative and folders end with a slash and come first;
		// notes.txt is not listed.
		assertShows(up, "Sub/", "a.mp4");
		pressBack();
		// Back from Movies shows its parent, the storage root, with both folders, Music included.
		assertShows(up, "Movies/", "Music/");
		tap(up);
		// Going up from the storage root shows a list of the root itself.
		assertShows(root.getAbsolutePath());
		pressBack();
		// Back from that list finishes the activity.
		waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theTitleBackButtonGoesToTheFoldersThenLeaves() throws Exception {
		String sub = new File(root, "Movies/Sub").getAbsolutePath();
		assertShows(new File(root, "Movies").getAbsolutePath(), sub);
		tap(sub);
		assertShows(up, "b.mkv");
		// The title's left button leaves a folder straight for the starting list, while back goes
		// to the parent.
		activity.findViewById(R.id.left).performClick();
		assertShows(new File(root, "Movies").getAbsolutePath(), sub);
		activity.findViewById(R.id.left).performClick();
		waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyFolderShowsOnlyTheWayUpAndAGoneOneSendsBackToTheRoots()
			throws Exception {
		File sub = new File(root, "Movies/Sub");
		assertShows(new File(root, "Movies").getAbsolutePath(), sub.getAbsolutePath());
		// Sub is emptied now and deleted while shown, to test a folder that vanishes.
		new File(sub, "b.mkv").delete();
		tap(sub.getAbsolutePath());
		assertShows(up);
		sub.delete();
		pressBack();
		assertShows(root.getAbsolutePath());
		// The return to the roots comes with the no_ext_sd toast.
		assertEquals(activity.getString(R.string.no_ext_sd), ShadowToast.getTextOfLatestToast());
	}
}
