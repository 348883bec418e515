/*
 * Tests the play-to page, which controls playback on a device through the shared player from
 * ConnectionManager. Before each test the player is released and its command log is cleared; then
 * the page is opened for one video on a named device, and the test waits until the pause button is
 * enabled. The tests read the commands the player logged, the time and device labels, the pause
 * button's drawable, the warning about another source, the disconnected state and the result set
 * on finishing.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;
import static renterix.me.vms.ShownText.titles;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import mediaserver.MediaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vidonme.lib.connection.ConnectionManager;
import org.vidonme.lib.connection.LoadingIndicator;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayToFragmentTest {
	/**
	 * The player comes from a static getter and is reset in setup, so the same object serves every
	 * test.
	 */
	private final LoadingIndicator device = ConnectionManager.getPlayer();
	private FragmentManagerActivity activity;

	@Before
	public void castOrbit() throws Exception {
		device.release();
		// The log is cleared so that each test's list holds only its own commands.
		device.commands.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				FragmentManagerActivity.class)
				.putExtra("fragment_name", PlayToFragment.class.getName())
				.putExtra("title_key", "Orbit").putExtra("file_key", "videos/orbit.mp4")
				.putExtra("serverName", "Living room TV");
		activity = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
		// Every test starts only after the pause button has become enabled.
		waitFor(() -> activity.findViewById(R.id.iv_paly_pause).isEnabled());
	}

	private void tap(int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads which resource the pause button's drawable was made from, which tells whether the
	 * button offers play or pause.
	 */
	private int pauseButtonImage() {
		return shadowOf(((ImageView) activity.findViewById(R.id.iv_paly_pause)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void castingPlaysOnTheDeviceAndPauseAndPlaySendTheirCommands() throws Exception {
		assertEquals("Playing on Living room TV", text(R.id.tv_play_devices_name));
		assertTrue(activity.findViewById(R.id.iv_paly_finish).isEnabled());
		assertEquals("Orbit", ((TextView) activity.findViewById(R.id.tv_title)).getText()
				.toString());
		// The first tap pauses, so the button shows the play image; the second tap plays again.
		// Neither command has an argument, so each is logged with "null".
		tap(R.id.iv_paly_pause);
		assertEquals(R.drawable.btn_playto_paly_selector, pauseButtonImage());
		tap(R.id.iv_paly_pause);
		assertEquals(R.drawable.btn_playto_pause_selector, pauseButtonImage());
		assertEquals(Arrays.asList("pause null", "play null"), device.commands);
	}

	@Test
	public void fastForwardDoublesItsSpeedUntilPlayingResetsIt() throws Exception {
		// Each fast-forward tap doubles the speed (2, 4, 8); pausing and then playing resets it,
		// so the next tap sends 2 again.
		for (int i = 0; i < 3; i++) {
			tap(R.id.iv_paly_forword);
		}
		tap(R.id.iv_paly_pause);
		tap(R.id.iv_paly_pause);
		tap(R.id.iv_paly_forword);
		assertEquals(Arrays.asList("ff 2", "ff 4", "ff 8", "pause null", "play null", "ff 2"),
				device.commands);
	}

	@Test
	public void aPausedDeviceKeepsItsPlaceAndPlayMovesItOn() throws Exception {
		// Once the time reads 0:01, a pause followed by two simulated seconds leaves it at 0:01,
		// while one second after play moves it to 0:02.
		waitFor(() -> "0:01".equals(text(R.id.tv_currenttime)));
		tap(R.id.iv_paly_pause);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
		assertEquals("0:01", text(R.id.tv_currenttime));
		tap(R.id.iv_paly_pause);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> "0:02".equals(text(R.id.tv_currenttime)));
		assertEquals("0:02", text(R.id.tv_currenttime));
	}

	@Test
	public void anotherDeviceChosenPlaysTheVideo() throws Exception {
		// A device added before the device button is tapped appears in the list; choosing it plays
		// the video there and no warning is shown.
		ConnectionManager.getInstance().addDevice("Bedroom TV");
		tap(R.id.iv_play_devices);
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(devices).clickOnItem(
				Arrays.asList(shadowOf(devices).getItems()).indexOf("Bedroom TV"));
		waitFor(() -> activity.findViewById(R.id.iv_paly_pause).isEnabled());
		settle();
		assertEquals("Playing on Bedroom TV", text(R.id.tv_play_devices_name));
		assertFalse(activity.findViewById(R.id.playto_warning_ll).isShown());
	}

	@Test
	public void aRemoteTapOnTheHomePageNamesTheDeviceItCastsTo() throws Exception {
		// This test starts its own server and stops it in finally, because the class has no
		// teardown that would do so.
		MediaServer server = TestServer.start();
		try {
			// With remote mode and a password in the settings, tapping a home page video opens the
			// play-to page for the server itself, which is shown as "Media server".
			TestServer.settings().putBoolean("remote_mode", true).putString("password", "secret")
					.commit();
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			final AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gridview_tvshow);
			waitFor(() -> titles(grid).contains("Summer Picnic"));
			int position = titles(grid).indexOf("Summer Picnic");
			// The tap passes the item view that the adapter builds for that position, not null.
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position,
					position);
			activity = Robolectric.buildActivity(FragmentManagerActivity.class,
					shadowOf(home).getNextStartedActivity()).setup().get();
			waitFor(() -> activity.findViewById(R.id.iv_paly_pause).isEnabled());
			assertEquals("Playing on Media server", text(R.id.tv_play_devices_name));
			settle();
		} finally {
			server.stop();
		}
	}

	@Test
	public void anotherSourceOnTheDeviceShowsTheWarning() throws Exception {
		// The player reports that another source is playing, and the page then shows its warning
		// with the playto_play_modify_source text.
		device.playOtherSource("http://10.0.0.9:8080");
		waitFor(() -> activity.findViewById(R.id.playto_warning_ll).isShown());
		assertEquals(activity.getString(R.string.playto_play_modify_source),
				((TextView) activity.findViewById(R.id.playto_warning_tv)).getText().toString());
	}

	@Test
	public void aConnectionErrorDisablesTheControlsAndSaysSo() throws Exception {
		// A player failure disables pause and fast-forward, and the disconnect prompt takes the
		// place of the device name.
		device.fail();
		waitFor(() -> !activity.findViewById(R.id.iv_paly_pause).isEnabled());
		assertFalse(activity.findViewById(R.id.iv_paly_forword).isEnabled());
		assertEquals(activity.getString(R.string.prompt_toast_disconnect_server),
				((TextView) activity.findViewById(R.id.tv_play_devices_name)).getText().toString());
	}

	@Test
	public void finishingReturns99WithPlayFalse() throws Exception {
		activity.findViewById(R.id.iv_paly_finish).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(99, shadow.getResultCode());
		// The extra is read with a default of true, so the check fails if "play" is missing and
		// passes only if it was set to false.
		assertFalse(shadow.getResultIntent().getBooleanExtra("play", true));
	}
}
