/*
 * Tests the pictures page of MainActivity against the stub media server, which is started before
 * and stopped after each test. Helpers open the page, read the album grid's titles as one
 * comma-joined string, and tap menu entries, waiting after each tap. The tests cover the default
 * grouping by day taken, camera and place tag filters and how they are kept for a new activity,
 * choosing a value from the menu's list rows, ordering by day added, the tile view, the empty
 * state, and the picture viewer's swipe and back.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.settle;
import static renterix.me.vms.AsyncWait.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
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

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.ShownText;
import renterix.me.vms.TestServer;
import renterix.me.vms.ui.activity.BrowsePictureActivity;
import renterix.me.vms.ui.activity.MainActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
	/**
	 * A title holding a day, a newline and a name starts a new day group; the plain names after
	 * it, up to the next such title, belong to that same day.
	 */
	private static final String NEWEST_TAKEN_FIRST = "2024-05-18\nHarbour.png, "
			+ "2024-05-03\nGarden.png, Picnic by the lake.png, 2023-12-24\nOrbit.png, Tides.png";
	/**
	 * In this order each picture starts a group of its own, so the same day appears in more than
	 * one place.
	 */
	private static final String NEWEST_ADDED_FIRST = "2023-12-24\nOrbit.png, "
			+ "2024-05-03\nGarden.png, 2024-05-18\nHarbour.png, "
			+ "2024-05-03\nPicnic by the lake.png, 2023-12-24\nTides.png";
	private MediaServer server;
	private MainActivity activity;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Each call builds a new MainActivity. The wait needs the grid to exist and to hold at least
	 * one entry, because the pictures load after the click.
	 */
	private void openPictures() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.pictures).performClick();
		waitFor(() -> grid() != null && grid().getAdapter().getCount() > 0);
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.album_grid);
	}

	/**
	 * Joining with ", " produces the same form as the constants above, so one string comparison
	 * checks both the order and the grouping.
	 */
	private String titles() {
		return String.join(", ", ShownText.titles(grid()));
	}

	/** Lets the page load what the menu sent. */
	private void waitForTitles(String titles) throws Exception {
		waitFor(() -> titles.equals(titles()));
		assertEquals(titles, titles());
	}

	/**
	 * settle() after the click lets the work that the tap queued run before the next step.
	 */
	private void tap(int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Opens the tag list of the group and taps its tag with the title. */
	private void chooseTag(int group, int tagList, String title) throws Exception {
		tap(group);
		ViewGroup tags = (ViewGroup) activity.findViewById(tagList);
		// Child 0 stands for no choice (it is the child selected once a place is dropped), so a
		// second child means that the server's tags have arrived.
		waitFor(() -> tags.getChildCount() > 1);
		// The loop clicks every tag whose title matches; it does not stop at the first match.
		for (int i = 0; i < tags.getChildCount(); i++) {
			if (((TextView) tags.getChildAt(i)).getText().toString().equals(title)) {
				tags.getChildAt(i).performClick();
			}
		}
		settle();
	}

	@Test
	public void thePicturePageShowsTheServersPicturesByDayTaken() throws Exception {
		openPictures();
		// One column means the grouped view by day; the tile view in another test shows three.
		assertEquals(1, grid().getNumColumns());
		assertEquals(NEWEST_TAKEN_FIRST, titles());
	}

	@Test
	public void aCameraModelAndALocationLeaveTheirPicturesAndTheChoiceComesBack()
			throws Exception {
		openPictures();
		chooseTag(R.id.fl_camera_model, R.id.tagview_camera_model, "Canon EOS R6");
		// Each tag narrows what the previous one left: the camera model keeps three pictures, and
		// the place then keeps two of those three.
		waitForTitles("2024-05-03\nGarden.png, 2023-12-24\nOrbit.png, Tides.png");
		chooseTag(R.id.fl_place, R.id.tagview_place, "Lisbon");
		waitForTitles("2024-05-03\nGarden.png, 2023-12-24\nOrbit.png");
		// On the next start the page and the menu have the same choice.
		openPictures();
		// The new activity reads back the saved choice, so the grid is already filtered once
		// openPictures has seen it fill.
		assertEquals("2024-05-03\nGarden.png, 2023-12-24\nOrbit.png", titles());
		assertEquals("Canon EOS R6", ((TextView) activity.findViewById(R.id.choosed_camera_model))
				.getText().toString());
		tap(R.id.fl_camera_model);
		ViewGroup models = (ViewGroup) activity.findViewById(R.id.tagview_camera_model);
		waitFor(() -> models.getChildCount() > 1);
		// Child 1 is the chosen model's tag, the first tag after the no-choice entry.
		assertTrue(models.getChildAt(1).isSelected());
		// Choosing the place tag again takes it out of the choice.
		chooseTag(R.id.fl_place, R.id.tagview_place, "Lisbon");
		waitForTitles("2024-05-03\nGarden.png, 2023-12-24\nOrbit.png, Tides.png");
	}

	@Test
	public void aRowOfTheMenusListChoosesItsValue() throws Exception {
		openPictures();
		// The sticky-header view wraps a plain ListView, whose adapter returns WrapperViews that
		// each hold a header and an item.
		ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.elvPictureFilter))
				.getWrappedList();
		// The camera model group's header, above its "all" row, loads its values; the loaded
		// group comes back collapsed, and a second tap on the header expands it.
		((WrapperView) list.getAdapter().getView(3, null, list)).getHeader().performClick();
		// Six rows means that the camera model group's values have loaded.
		waitFor(() -> list.getAdapter().getCount() == 6);
		((WrapperView) list.getAdapter().getView(3, null, list)).getHeader().performClick();
		// Row 5 is the last of the six rows. Its item is visible only after the second header tap
		// has expanded the group.
		WrapperView iPhone = (WrapperView) list.getAdapter().getView(5, null, list);
		assertEquals(View.VISIBLE, iPhone.getItem().getVisibility());
		list.performItemClick(iPhone, 5, 5);
		// This value keeps two pictures taken on different days.
		waitForTitles("2024-05-18\nHarbour.png, 2024-05-03\nPicnic by the lake.png");
	}

	@Test
	public void recentlyAddedOrdersByTheDayAddedAndTilesDropTheDays() throws Exception {
		openPictures();
		// Recently added keeps the day headers on the titles but changes their order.
		tap(R.id.RecentlyAdd_layout);
		waitForTitles(NEWEST_ADDED_FIRST);
		tap(R.id.btn_right);
		tap(R.id.rbTile_layout);
		// In the tile view the grid has three columns and the titles lose their day headers while
		// keeping the same order.
		assertEquals(3, grid().getNumColumns());
		assertEquals("Orbit.png, Garden.png, Harbour.png, Picnic by the lake.png, Tides.png",
				titles());
		// Going back to all pictures restores the day-taken order but keeps the tile view, so the
		// titles still carry no days.
		tap(R.id.AllPictures_layout);
		waitForTitles("Harbour.png, Garden.png, Picnic by the lake.png, Orbit.png, Tides.png");
	}

	@Test
	public void recentlyAddedAfterAPlaceShowsEveryPictureAndNoChoice() throws Exception {
		openPictures();
		chooseTag(R.id.fl_place, R.id.tagview_place, "Lisbon");
		waitForTitles("2024-05-03\nGarden.png, 2023-12-24\nOrbit.png");
		// Switching to recently added drops the place filter: every picture comes back, and the
		// place menu shows its no-choice entry as chosen.
		tap(R.id.RecentlyAdd_layout);
		waitForTitles(NEWEST_ADDED_FIRST);
		assertEquals("All", ((TextView) activity.findViewById(R.id.choosed_place)).getText()
				.toString());
		assertTrue(((ViewGroup) activity.findViewById(R.id.tagview_place)).getChildAt(0)
				.isSelected());
	}

	@Test
	public void filtersThatLeaveNoPictureShowTheEmptyState() throws Exception {
		openPictures();
		chooseTag(R.id.fl_camera_model, R.id.tagview_camera_model, "Canon EOS R6");
		// This model and place together match no picture, so the adapter is empty and the empty
		// text shows.
		chooseTag(R.id.fl_place, R.id.tagview_place, "Sintra");
		waitFor(() -> grid().getAdapter().getCount() == 0);
		TextView empty = (TextView) activity.findViewById(R.id.album_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No pictures here", empty.getText().toString());
	}

	@Test
	public void theViewerOpensOnTheTappedPictureAndASwipeShowsTheNext() throws Exception {
		openPictures();
		// Position 2 of the grouped grid is the third picture in day-taken order.
		grid().performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		BrowsePictureActivity viewer = Robolectric.buildActivity(BrowsePictureActivity.class,
				intent).setup().get();
		TextView name = (TextView) viewer.findViewById(R.id.picture_name);
		assertEquals("Picnic by the lake.png", name.getText().toString());
		View picture = viewer.findViewById(R.id.picture_view);
		// The events are 20 ms apart and run from x 600 to x 100 at y 300. That is a leftward
		// swipe of 500 pixels, which moves to the picture at the next grid position.
		long time = SystemClock.uptimeMillis();
		for (float[] step : Arrays.asList(new float[] { MotionEvent.ACTION_DOWN, 600 },
				new float[] { MotionEvent.ACTION_MOVE, 400 },
				new float[] { MotionEvent.ACTION_UP, 100 })) {
			time += 20;
			picture.dispatchTouchEvent(MotionEvent.obtain(time, time, (int) step[0], step[1], 300,
					0));
		}
		assertEquals("Orbit.png", name.getText().toString());
		// Pressing Back on the viewer leaves the app-wide pictureList null.
		viewer.onBackPressed();
		List<?> pictures = VMSApp.getInstance().pictureList;
		assertNull(pictures);
	}
}
