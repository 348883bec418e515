/*
 * Drives the actor's videos page, opened in FragmentManagerActivity under Robolectric, against a
 * media server that each test starts and the teardown stops. Each test opens the page with an
 * intent that names the fragment and the actor, waits for the grid's titles to match, and then
 * checks the intent that a tap starts or the titles that a scroll adds. The first two tests use
 * the shared stub server. The third writes its own library file of twelve movies so that the page
 * has more than one page of results.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;
import static renterix.me.vms.ShownText.titles;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

@RunWith(RobolectricTestRunner.class)
public class ActorMoviesFragmentTest {
	private MediaServer server;
	private FragmentManagerActivity activity;
	private GridView grid;

	/**
	 * No setup method assigns server, so each test must start one before anything else; this
	 * teardown needs that assignment to have happened.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The fragment is chosen by its class name in "fragment_name" and the actor by "actor_name".
	 * setup() takes the activity through create, start and resume, so the grid exists when it is
	 * looked up.
	 */
	private void open(String actor) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				FragmentManagerActivity.class)
				.putExtra("fragment_name", ActorMoviesFragment.class.getName())
				.putExtra("actor_name", actor);
		activity = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridview_select_actor_movies);
	}

	/**
	 * The titles arrive from the server after the page opens, so the helper waits for the expected
	 * list before it asserts.
	 */
	private void assertShows(List<String> expected) throws Exception {
		waitFor(() -> titles(grid).equals(expected));
		assertEquals(expected, titles(grid));
	}

	@Test
	public void showsTheActorsFewVideosAfterOneRequestAndATapOpensOne() throws Exception {
		server = TestServer.start();
		open("Tomas Berg");
		assertShows(Arrays.asList("Harbour Lights", "Orbit", "Tides"));
		settle();
		// Three children and exactly one logged request naming the actor show that the page
		// neither loaded twice nor padded the grid.
		assertEquals(3, grid.getChildCount());
		assertEquals(1, ShadowLog.getLogsForTag("VMS").stream()
				.filter(log -> log.msg.contains("actorName=Tomas Berg")).count());
		// Position 2 is the third title, a TV show, so the tap starts the show page with the
		// show's id in "ext.idTVShow".
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TvShowFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(21, intent.getIntExtra("ext.idTVShow", 0));
	}

	@Test
	public void aSetShowsItsMoviesAndATapOpensOne() throws Exception {
		server = TestServer.start();
		open("Ada Lind");
		assertShows(Arrays.asList("Harbour Collection"));
		// The only entry is a set. The tap starts another FragmentManagerActivity, which is built
		// from the started intent so that its own grid can be checked.
		grid.performItemClick(null, 0, 0);
		activity = Robolectric.buildActivity(FragmentManagerActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Harbour Collection",
				((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		grid = (GridView) activity.findViewById(R.id.gridview_set);
		assertShows(Arrays.asList("Harbour Lights", "Harbour Lights Returns"));
		// Position 1 is the second movie of the set; the started intent carries that movie's file
		// path and file id.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieDetailFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals("videos/harbour2.mp4", intent.getStringExtra("ext.file"));
		assertEquals(12, intent.getIntExtra("ext.idFile", 0));
	}

	/** On a screen one cover wide a page holds ten videos. */
	@Test
	@Config(qualifiers = "w110dp-h400dp")
	public void scrollingToTheEndFetchesTheNextPage() throws Exception {
		// Ids 10 to 21 give twelve movies titled "Film 10" to "Film 21", all with the same cast
		// member: ten fill the first page on this narrow screen and two come on the next.
		File library = File.createTempFile("library", ".json");
		StringBuilder movies = new StringBuilder();
		for (int i = 10; i < 22; i++) {
			// The comma goes before every entry except the first, which keeps the JSON array
			// valid.
			movies.append(i > 10 ? "," : "").append("{\"idFile\": ").append(i)
					.append(", \"libraryId\": 1, \"title\": \"Film ").append(i)
					.append("\", \"file\": \"f\", \"cast\": [\"Ana\"]}");
		}
		try (FileWriter out = new FileWriter(library)) {
			out.write("{\"movies\": [" + movies + "], \"tvshows\": [], \"videos\": []}");
		}
		// The server's actual port is written into the app's settings so that the page talks to
		// this server and not to the stub one.
		server = MediaServer.start(0, library, library.getParentFile());
		TestServer.settings().putInt("port", server.getPort()).commit();
		open("Ana");
		waitFor(() -> titles(grid).size() == 10);
		assertEquals("Film 10", titles(grid).get(0));
		// Selecting item 9, the last one loaded, reaches the end of the grid and fetches the next
		// page, which adds "Film 20" and "Film 21" at positions 10 and 11.
		grid.setSelection(9);
		waitFor(() -> titles(grid).size() == 12);
		assertEquals(Arrays.asList("Film 20", "Film 21"), titles(grid).subList(10, 12));
	}
}
