/*
 * Runs SearchActivity against a local media server. Typing into the search field starts a query,
 * and the grid's titles are waited for and compared; each title is the item's title and its
 * library name on two lines. The tests cover a tap on a result, a late answer to an older query,
 * no matches, an unreachable server and voice input. Each test gets a fresh server and activity in
 * openSearch, and the server is stopped only after settle.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;
import static renterix.me.vms.ShownText.titles;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.fragment.TvShowFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private MediaServer server;
	private SearchActivity activity;
	private AdapterView<?> grid;

	@Before
	public void openSearch() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		grid = (AdapterView<?>) activity.findViewById(R.id.gridView);
	}

	/** The last answers (the library names among them) reach this test, not a later one. */
	@After
	public void stopServer() throws Exception {
		settle();
		server.stop();
	}

	/**
	 * Setting the text is enough to start a search; no submit step is needed.
	 */
	private void type(String text) {
		((EditText) activity.findViewById(R.id.search_vms_edit_id)).setText(text);
	}

	private void assertFinds(String... titles) throws Exception {
		final List<String> expected = Arrays.asList(titles);
		// Waits for the grid to show exactly these titles, then asserts once more so that a
		// timeout reports the actual list.
		waitFor(() -> grid.isShown() && titles(grid).equals(expected));
		assertEquals(expected, titles(grid));
	}

	@Test
	public void aWordFindsItsTitlesLabelledWithTheirLibrariesAndATapOpensOne() throws Exception {
		// Upper-case input still finds the "Harbour" titles.
		type("HARBOUR");
		assertFinds("Harbour Lights\nMovies", "Harbour Lights Returns\nMovies");
		type("reel");
		assertFinds("Old Reel");
		type("tides");
		assertFinds("Tides\nSeries");
		// Tapping the first result starts a FragmentManagerActivity intent naming TvShowFragment,
		// with show id 21 and library id 2.
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TvShowFragment.class.getName(), intent.getStringExtra("fragment_name"));
		assertEquals(21, intent.getIntExtra("ext.idTVShow", 0));
		assertEquals(2, intent.getIntExtra("ext.lib。id", 0));

		// The clear button hides the results and brings back the voice button.
		activity.findViewById(R.id.search_vms_clean_id).performClick();
		assertFalse(grid.isShown());
		assertTrue(activity.findViewById(R.id.search_vms_audio_id).isShown());
	}

	/** The older search's answer is held until the newer one is shown, then let through. */
	@Test
	public void aLateAnswerToAnOlderSearchIsNotShown() throws Exception {
		// Port 0 gives a free port; the gate accepts the "orbit" query's connection but never
		// answers, so that query is held.
		try (ServerSocket gate = new ServerSocket(0)) {
			TestServer.settings().putInt("port", gate.getLocalPort()).commit();
			type("orbit");
			Socket held = gate.accept();
			// The port is set back to the real server before "harbour" is typed, so at first only
			// the newer query is answered.
			TestServer.settings().putInt("port", server.getPort()).commit();
			type("harbour");
			assertFinds("Harbour Lights\nMovies", "Harbour Lights Returns\nMovies");
			// Only after the newer results are shown is the held connection joined to the real
			// server, one thread per direction, so the old answer arrives late.
			try (Socket real = new Socket("127.0.0.1", server.getPort())) {
				new Thread(() -> copy(held, real)).start();
				copy(real, held);
			}
			held.close();
		}
		// Once the late answer has been handled, the grid must still hold the harbour titles.
		settle();
		assertEquals(Arrays.asList("Harbour Lights\nMovies", "Harbour Lights Returns\nMovies"),
				titles(grid));
	}

	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			// Shutting the output lets the reader at the far end see the end of the stream for
			// this direction.
			to.shutdownOutput();
		} catch (IOException e) {
			// The other side has closed.
		}
	}

	@Test
	public void noMatchShowsThePromptAndAStoppedServerTheMessage() throws Exception {
		type("zebra");
		waitFor(() -> activity.findViewById(R.id.search_local_movie_prompt_tv).isShown());
		assertTrue(activity.findViewById(R.id.search_local_movie_prompt_tv).isShown());

		// With the server stopped, the next query fails and the activity shows the wifi_is_off
		// toast.
		server.stop();
		type("orbit");
		final String message = activity.getString(R.string.wifi_is_off);
		// The toast text is a CharSequence or null; String.valueOf turns it into a String that the
		// equals check can match.
		waitFor(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(message, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void whatTheVoiceInputHearsIsSearched() throws Exception {
		long now = 0;
		// A touch-down on the voice button starts speech recognition; idling the main looper lets
		// the recognizer be created before its results are triggered.
		activity.findViewById(R.id.search_vms_audio_id).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<String>(Arrays.asList("orbit")));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		assertEquals("orbit", ((EditText) activity.findViewById(R.id.search_vms_edit_id))
				.getText().toString());
		assertFinds("Orbit\nMovies");
	}
}
