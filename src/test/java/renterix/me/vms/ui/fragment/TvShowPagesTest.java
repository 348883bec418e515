package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class TvShowPagesTest {
	private MediaServer server;
	private FragmentManagerActivity show;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static FragmentManagerActivity open(Intent intent) {
		return Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
	}

	private void openShow() throws Exception {
		show = open(new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
				.putExtra("fragment_name", SearchFragment.class.getName())
				.putExtra("ext.idTVShow", 21).putExtra("ext.lib。id", 2));
		waitFor(() -> shown(show).size() == 2);
	}

	private static List<String> shown(FragmentManagerActivity page) {
		ListView list = (ListView) page.findViewById(R.id.tv_list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(list.getAdapter().getItem(i).toString());
		}
		return texts;
	}

	private static String text(FragmentManagerActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Opens the show's season 2 page, as a tap on it does. */
	private FragmentManagerActivity openSecondSeason() throws Exception {
		ListView seasons = (ListView) show.findViewById(R.id.tv_list);
		seasons.performItemClick(null, 1, 1);
		final FragmentManagerActivity season = open(shadowOf(show).getNextStartedActivity());
		waitFor(() -> shown(season).equals(Arrays.asList("Episode 1  Neap Tide")));
		return season;
	}

	@Test
	public void theShowPageShowsTheShowAndItsSeasonsAndASeasonItsEpisodes() throws Exception {
		openShow();
		waitFor(() -> "Tides".equals(text(show, R.id.tv_show_title)));
		assertEquals("8.1", text(show, R.id.tv_rating));
		assertEquals("Drama", text(show, R.id.tv_genre));
		assertEquals("2025", text(show, R.id.tv_year));
		assertEquals(Arrays.asList("Season 1", "Season 2"), shown(show));
		assertEquals(Arrays.asList("Episode 1  Neap Tide"), shown(openSecondSeason()));
	}

	@Test
	public void aPickedEpisodePlaysOnTheCastScreenInRemoteModeAndTheSeasonOnThePhone()
			throws Exception {
		openShow();
		FragmentManagerActivity season = openSecondSeason();
		TestServer.settings().putBoolean("remote_mode", true).commit();
		((ListView) season.findViewById(R.id.tv_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		season.findViewById(R.id.play).performClick();
		Intent cast = shadowOf(season).getNextStartedActivity();
		assertEquals(EpisodeFragment.class.getName(), cast.getStringExtra("fragment_name"));
		assertEquals("videos/tides-s2e1.mp4", cast.getStringExtra("file_key"));
		assertEquals(2, cast.getIntExtra("season_id", 0));
		assertEquals(33, cast.getIntExtra("episode_id", 0));

		TestServer.settings().putBoolean("remote_mode", false).commit();
		season.findViewById(R.id.play).performClick();
		Intent local = shadowOf(season).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), local.getComponent().getClassName());
		assertEquals(2, local.getIntExtra("season", 0));
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 1)
						.putExtra("scale", 1));
		final VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
				local).setup().get();
		final View video = player.findViewById(R.id.video_player_activity_videoview_id);
		waitFor(() -> String.valueOf(shadowOf((android.widget.VideoView) video).getVideoPath())
				.endsWith("tides-s2e1.mp4"));
		assertTrue(shadowOf((android.widget.VideoView) video).getVideoPath()
				.endsWith("videos%2Ftides-s2e1.mp4"));
	}

	@Test
	public void theDownloadDialogQueuesTheChosenEpisodesOnce() throws Exception {
		openShow();
		for (int round = 0; round < 2; round++) {
			show.findViewById(R.id.download).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			ViewGroup boxes = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.btn_download)
					.getParent());
			for (int i = 0; i < boxes.getChildCount(); i++) {
				if (boxes.getChildAt(i) instanceof CheckBox && i < 2) {
					((CheckBox) boxes.getChildAt(i)).setChecked(true);
				}
			}
			picker.findViewById(R.id.btn_download).performClick();
		}
		assertEquals(2, DownloadManager.getInstance(show).getDownloadedPaths().size());
		final File file = new File(show.getFilesDir(), "downloads/tides-s1e2.mp4");
		waitFor(() -> file.length() > 0);
		assertTrue(file.length() > 0);
	}

	@Test
	public void aStoppedServerSaysTheNetworkIsOff() throws Exception {
		server.stop();
		show = open(new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
				.putExtra("fragment_name", SearchFragment.class.getName())
				.putExtra("ext.idTVShow", 21));
		final String message = show.getString(R.string.wifi_is_off);
		waitFor(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(message, String.valueOf(ShadowToast.getTextOfLatestToast()));
	}
}
