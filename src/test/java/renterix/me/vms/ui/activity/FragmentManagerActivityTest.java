/*
 * Checks how FragmentManagerActivity turns the intent's "fragment_name" extra into the fragment in
 * R.id.fragment_content. It also checks how the activity then routes Back, activity results and
 * volume keys to that fragment, and how it keeps the app's activity list. Every test goes through
 * open, which builds the intent and runs the activity up to resumed and visible; StatusBarTest
 * reuses that helper. The two fragment classes declared here give one backable type and one plain
 * type to open by name.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.ui.fragment.BackableFragment;
import renterix.me.vms.ui.fragment.ProgressFragment;
import renterix.me.vms.ui.fragment.SettingsFragment;
import renterix.me.vms.ui.fragment.SetFragment;
import renterix.me.vms.ui.fragment.SortedListFragment;

@RunWith(RobolectricTestRunner.class)
public class FragmentManagerActivityTest {

	/** Records what FragmentManagerActivity hands it. */
	public static class RecordingFragment extends BackableFragment {
		/**
		 * Set by goBack so the Back test can see that the activity handed Back on instead of
		 * finishing.
		 */
		boolean wentBack;
		int resultCode;

		@Override
		public void goBack() {
			wentBack = true;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			this.resultCode = resultCode;
		}
	}

	/** A fragment type that FragmentManagerActivity does not list for Back. */
	public static class PlainFragment extends Fragment {
	}

	/**
	 * Extras are copied flat into the intent beside the name, and null extras add nothing; setup
	 * runs create, start, resume and visible, so the fragment is attached when the controller
	 * returns.
	 */
	static ActivityController<FragmentManagerActivity> open(String fragmentName, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				FragmentManagerActivity.class).putExtra("fragment_name", fragmentName);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup();
	}

	private static Fragment content(FragmentManagerActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	@Test
	public void opensTheNamedFragmentOnABlackRootForSettings() {
		FragmentManagerActivity activity = open(SettingsFragment.class.getName(), null).get();
		assertTrue(content(activity) instanceof SettingsFragment);
		// Settings is expected on a root view whose background is plain black.
		assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.rootview)
				.getBackground()).getColor());
	}

	@Test
	public void withoutANameTheContainerStaysEmpty() {
		FragmentManagerActivity activity = open(null, null).get();
		// With no name there is no fragment, and the root view is missing from the layout too.
		assertNull(content(activity));
		assertNull(activity.findViewById(R.id.rootview));
	}

	@Test
	public void passesTheArgumentSets() {
		Bundle sort = new Bundle();
		// A nested bundle and a plain string must both reach the fragment's arguments unchanged.
		sort.putInt("order", 1);
		Bundle extras = new Bundle();
		extras.putBundle("sort", sort);
		extras.putString("name", "Recent");
		Bundle args = content(open(SortedListFragment.class.getName(), extras).get())
				.getArguments();
		assertEquals(1, args.getBundle("sort").getInt("order"));
		assertEquals("Recent", args.getString("name"));

		extras = new Bundle();
		extras.putString("set_name", "Trilogy");
		args = content(open(SetFragment.class.getName(), extras).get()).getArguments();
		assertEquals("Trilogy", args.getString("set_name"));
		// The -1 defaults make these checks pass only if idset and libraryId are present in the
		// arguments with value 0, even though the extras never set them.
		assertEquals(0, args.getInt("idset", -1));
		assertEquals(0, args.getInt("libraryId", -1));
	}

	@Test
	public void backGoesToAListedFragmentAndLeavesFromOthers() {
		FragmentManagerActivity activity = open(RecordingFragment.class.getName(), null).get();
		// RecordingFragment extends BackableFragment, so Back reaches its goBack and the activity
		// keeps running; a plain fragment gets no such call and Back finishes the activity.
		activity.onBackPressed();
		assertTrue(((RecordingFragment) content(activity)).wentBack);
		assertFalse(activity.isFinishing());

		activity = open(PlainFragment.class.getName(), null).get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void handsOnActivityResults() {
		FragmentManagerActivity activity = open(RecordingFragment.class.getName(), null).get();
		// Result code 7 must arrive at the fragment's onActivityResult unchanged.
		activity.onActivityResult(0, 7, null);
		assertEquals(7, ((RecordingFragment) content(activity)).resultCode);
	}

	@Test
	public void volumeKeysGoToTheProgressScreenOnly() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 3 so that one volume-up press handled by the progress screen
		// reads as 4; with any other fragment onKeyDown returns false, leaving the key unhandled.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		FragmentManagerActivity activity = open(ProgressFragment.class.getName(), null).get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		activity = open(PlainFragment.class.getName(), null).get();
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void listedScreensRegisterWhileTrackingIsOn() {
		ActivityController<FragmentManagerActivity> controller = open(
				SettingsFragment.class.getName(), null);
		// The activity stays in VMSApp's activityList while alive and is removed by destroy.
		assertTrue(VMSApp.getInstance().activityList.contains(controller.get()));
		controller.pause().stop().destroy();
		assertFalse(VMSApp.getInstance().activityList.contains(controller.get()));

		// With the activity_tracking preference off, a newly opened settings screen is not added,
		// so the list is empty before and after.
		RuntimeEnvironment.getApplication().getSharedPreferences("app_config",
				Context.MODE_PRIVATE).edit().putBoolean("activity_tracking", false).commit();
		assertTrue(VMSApp.getInstance().activityList.isEmpty());
		open(SettingsFragment.class.getName(), null);
		assertTrue(VMSApp.getInstance().activityList.isEmpty());
	}
}
