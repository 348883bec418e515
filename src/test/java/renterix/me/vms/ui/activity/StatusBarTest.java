/*
 * Opens each screen through FragmentManagerActivityTest.open and reads the window's status bar
 * colour, checking the value each fragment type sets.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.vms.ui.fragment.SettingsFragment;
import renterix.me.vms.ui.fragment.TypeFragment;
import renterix.me.vms.ui.fragment.MediaFragment;
import renterix.me.vms.ui.fragment.ProgressFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

	private static int barColour(String fragmentName) {
		return FragmentManagerActivityTest.open(fragmentName, null).get().getWindow()
				.getStatusBarColor();
	}

	@Test
	public void eachScreenColoursTheBarItsWay() {
		// TypeFragment screens and AddMediaActivity must share one colour, ProgressFragment and
		// MediaFragment share their low 24 bits but differ in alpha, and SettingsFragment leaves
		// the bar transparent.
		assertEquals(0xff00afe7, barColour(TypeFragment.class.getName()));
		assertEquals(0xcc41f0e2, barColour(ProgressFragment.class.getName()));
		assertEquals(0xff41f0e2, barColour(MediaFragment.class.getName()));
		assertEquals(Color.TRANSPARENT, barColour(SettingsFragment.class.getName()));
		assertEquals(0xff00afe7, Robolectric.buildActivity(AddMediaActivity.class).setup().get()
				.getWindow().getStatusBarColor());
	}
}
