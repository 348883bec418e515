/*
 * Tests the library page reached from MainActivity. Setup starts the stub server, opens the first
 * of the four libraries on the home grid, waits for its four movies and opens the library menu.
 * Each test taps menu entries and waits for the grid's titles to match. Together they check the
 * sort orders, the arrows drawn on the sort buttons, the unwatched filter, the cover and list
 * modes, and recovery after a failed load.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.waitFor;
import static renterix.me.vms.ShownText.titles;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
	private MediaServer server;
	private MainActivity activity;
	private GridView grid;

	@Before
	public void openTheMoviesLibrary() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final AdapterView<?> libraries = (AdapterView<?>) activity
				.findViewById(R.id.gridview_media);
		// The home grid is awaited until it lists four libraries; position 0 is the movies
		// library, as the first test's title check shows.
		waitFor(() -> titles(libraries).size() == 4);
		libraries.performItemClick(null, 0, 0);
		// The library grid exists only after the switch to the library page, so it is awaited
		// before it is looked up.
		waitFor(() -> activity.findViewById(R.id.library_grid) != null);
		grid = (GridView) activity.findViewById(R.id.library_grid);
		waitFor(() -> titles(grid).size() == 4);
		// The menu is opened here, so it is already shown when each test starts; the first test
		// checks this through slidingmenu2.
		activity.findViewById(R.id.library_menu).performClick();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void assertShows(String... titles) throws Exception {
		final List<String> expected = Arrays.asList(titles);
		waitFor(() -> titles(grid).equals(expected));
		assertEquals(expected, titles(grid));
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs what the click posted; loads from the server are waited for
		// separately, in assertShows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Index 2 of getCompoundDrawables is the right-hand drawable, and its resource id tells which
	 * arrow the button shows.
	 */
	private int arrow(int buttonId) {
		return shadowOf(((RadioButton) activity.findViewById(buttonId)).getCompoundDrawables()[2])
				.getCreatedFromResId();
	}

	@Test
	public void theMenusSortsAndFilterReachTheList() throws Exception {
		assertEquals("Movies",
				((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(activity.findViewById(R.id.slidingmenu2).isShown());
		// The first tap on a sort button sorts ascending, and a second tap on the same button
		// reverses the order.
		tap(R.id.name_rbtn);
		assertShows("Harbour Lights", "Harbour Lights Returns", "Orbit", "Quiet Garden");
		assertEquals(R.drawable.menu_sort_asc, arrow(R.id.name_rbtn));
		tap(R.id.name_rbtn);
		assertShows("Quiet Garden", "Orbit", "Harbour Lights Returns", "Harbour Lights");
		tap(R.id.modidy_rbtn);
		assertShows("Quiet Garden", "Orbit", "Harbour Lights", "Harbour Lights Returns");
		tap(R.id.recenlty_add_rbtn);
		assertShows("Orbit", "Harbour Lights Returns", "Harbour Lights", "Quiet Garden");
		// After recently added is chosen, the modified button keeps an unselected descending
		// arrow.
		assertEquals(R.drawable.menu_sort_desc_normal, arrow(R.id.modidy_rbtn));

		tap(R.id.btn_right);
		// The first tap on not_to_watch keeps the two unwatched movies; a second tap restores all
		// four in the current sort order.
		tap(R.id.not_to_watch);
		assertShows("Harbour Lights Returns", "Quiet Garden");
		tap(R.id.not_to_watch);
		assertShows("Orbit", "Harbour Lights Returns", "Harbour Lights", "Quiet Garden");
	}

	@Test
	public void aFreshInstallSortsByRecentlyAddedAndItsTapFlipsTheOrder() throws Exception {
		// A fresh install starts with recently added checked, newest first, and a tap flips the
		// order to oldest first.
		assertTrue(((RadioButton) activity.findViewById(R.id.recenlty_add_rbtn)).isChecked());
		assertShows("Orbit", "Harbour Lights Returns", "Harbour Lights", "Quiet Garden");
		tap(R.id.recenlty_add_rbtn);
		assertShows("Quiet Garden", "Harbour Lights", "Harbour Lights Returns", "Orbit");
	}

	@Test
	public void theShowModeSwitchesCoversAndListAndATapOpensTheVideo() throws Exception {
		tap(R.id.btn_classify);
		// display_all shows a one-column list, and display_classification shows covers in more
		// than one column.
		tap(R.id.display_all_layout);
		assertEquals(1, grid.getNumColumns());
		tap(R.id.display_classification_layout);
		assertTrue(grid.getNumColumns() > 1);

		// The position is looked up by title because it depends on the current sort.
		int orbit = titles(grid).indexOf("Orbit");
		grid.performItemClick(null, orbit, orbit);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieDetailFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(13, intent.getIntExtra("ext.idFile", 0));
	}

	@Test
	public void aFailedLoadLeavesTheMenuUsable() throws Exception {
		// With the server stopped, the load fails and the empty view shows library_failed. After
		// the restart, the second tap on the same button sorts by name descending, so the menu
		// keeps counting taps while loads fail.
		server.stop();
		tap(R.id.name_rbtn);
		final TextView empty = (TextView) activity.findViewById(R.id.library_empty);
		waitFor(() -> empty.isShown());
		assertEquals(activity.getString(R.string.library_failed), empty.getText().toString());
		server = TestServer.start();
		tap(R.id.name_rbtn);
		assertShows("Quiet Garden", "Orbit", "Harbour Lights Returns", "Harbour Lights");
	}
}
