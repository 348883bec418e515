/*
 * Tests the channel page against TestServer. open builds AddonsChannelDetailActivity from an
 * intent and waits until the summary has text or the error message shows. tapChannel finds the
 * first ListView under a view and taps a channel by name. The screen controller is kept so a test
 * can pause and stop the first page.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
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

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.ShownText;
import renterix.me.vms.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AddonsChannelDetailActivityTest {
	private MediaServer server;
	/**
	 * Set by open, so it holds the last page opened.
	 */
	private ActivityController<AddonsChannelDetailActivity> screen;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private AddonsChannelDetailActivity open(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(AddonsChannelDetailActivity.class, intent).setup();
		AddonsChannelDetailActivity page = screen.get();
		// Either outcome ends the wait, so the same helper serves a loaded channel and a failing
		// one.
		waitFor(() -> ((TextView) page.findViewById(R.id.channel_summary)).length() > 0
				|| page.findViewById(R.id.channel_message).getVisibility() == View.VISIBLE);
		return page;
	}

	/** Waits for the channel list under the view and taps the channel with the name. */
	private static void tapChannel(View under, String name) throws Exception {
		// Waits first, as the list may have no adapter yet.
		waitFor(() -> channels(under).getAdapter() != null);
		ListView list = channels(under);
		// Also asserts the channel list, so both callers check the same two channels.
		assertEquals("[Nature, Space]", texts(list).toString());
		int position = texts(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				position);
	}

	private static ListView channels(View view) {
		// Follows the first child down until it reaches a ListView; a tree whose first children
		// hold none ends in an exception.
		return view instanceof ListView ? (ListView) view
				: channels(((ViewGroup) view).getChildAt(0));
	}

	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ShownText.texts(list.getAdapter().getView(i, null, list), texts);
		}
		return texts;
	}

	@Test
	public void aChannelChosenFromTheMainScreenShowsItsNameAndVideos() throws Exception {
		// Follows the app's own route: the channels button starts FragmentManagerActivity, whose
		// started intent is used to build it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.channels).performClick();
		FragmentManagerActivity list = Robolectric.buildActivity(FragmentManagerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		tapChannel(list.findViewById(R.id.fragment_content), "Nature");
		// The channel page is built from the intent the tap started.
		AddonsChannelDetailActivity page = open(shadowOf(list).getNextStartedActivity());
		assertEquals("Nature", ((TextView) page.findViewById(R.id.tv_title)).getText()
				.toString());
		assertEquals("Films about the natural world",
				((TextView) page.findViewById(R.id.channel_summary)).getText().toString());
		waitFor(() -> ShownText.titles(page.findViewById(R.id.channel_grid)).size() == 2);
		assertEquals("[Garden, Tides]",
				ShownText.titles(page.findViewById(R.id.channel_grid)).toString());
	}

	@Test
	public void theRightButtonListsTheChannelsInTheSecondMenuAndOpensTheOneTapped()
			throws Exception {
		AddonsChannelDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(),
				AddonsChannelDetailActivity.class).putExtra("channel_name", "Space")
				.putExtra("channel_path", "channel://space"));
		View button = page.findViewById(R.id.right);
		// A non-zero size shows the button was laid out, not only present.
		assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
		button.performClick();
		// The second menu is SlidingMenu's panel, found by its id.
		View menu = page.findViewById(R.id.slidingmenu2);
		assertEquals(View.VISIBLE, menu.getVisibility());
		tapChannel(menu, "Nature");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("channel://nature", next.getStringExtra("channel_path"));
		// Opening another channel also finishes this page.
		assertTrue(page.isFinishing());

		// This page stops once the next one shows, before the next one's channel is back.
		CountDownLatch channel = new CountDownLatch(1);
		// Holds the new page's getChannel call so the old page's pause and stop happen while it is
		// still pending.
		HttpServer proxy = TestServer.holding(server, "getChannel\"", channel);
		// The committed port points the app at the proxy, which relays to the real server.
		TestServer.settings().putInt("port", proxy.getAddress().getPort()).commit();
		try {
			AddonsChannelDetailActivity second = Robolectric.buildActivity(
					AddonsChannelDetailActivity.class, next).setup().get();
			// The old page is paused and stopped only after the second is set up, so its teardown
			// must not cancel or blank the second page's pending load.
			screen.pause().stop();
			// Releasing the latch lets the held call through.
			channel.countDown();
			waitFor(() -> ((TextView) second.findViewById(R.id.channel_summary)).length() > 0);
			assertEquals("Films about the natural world",
					((TextView) second.findViewById(R.id.channel_summary)).getText().toString());
		} finally {
			// Stops the proxy even on failure; the next TestServer.start rewrites the port
			// setting.
			proxy.stop(0);
		}
	}

	@Test
	public void aTapOnAChannelsVideoPlaysItOnThePhone() throws Exception {
		AddonsChannelDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(),
				AddonsChannelDetailActivity.class).putExtra("channel_name", "Nature")
				.putExtra("channel_path", "channel://nature"));
		GridView grid = (GridView) page.findViewById(R.id.channel_grid);
		waitFor(() -> grid.getCount() == 2);
		// A null view is enough here; position 1 is the second video, Tides.
		grid.performItemClick(null, 1, 1);
		Intent player = shadowOf(page).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("videos/tides-s1e1.mp4", player.getStringExtra("video.vidonme.play.file"));
		assertEquals("Tides", player.getStringExtra("video.play.name"));
		assertEquals(1, player.getIntExtra("video.play.type", 0));
	}

	@Test
	public void anUnknownChannelShowsTheErrorText() throws Exception {
		AddonsChannelDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(),
				AddonsChannelDetailActivity.class).putExtra("channel_name", "Gone")
				.putExtra("channel_path", "channel://gone"));
		TextView message = (TextView) page.findViewById(R.id.channel_message);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("This channel could not be loaded", message.getText().toString());
	}
}
