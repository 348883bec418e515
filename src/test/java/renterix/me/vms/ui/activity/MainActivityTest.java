/*
 * Checks that tapping the add_media entry on the main screen starts AddMediaActivity, read from
 * the intent Robolectric recorded instead of from a launched screen.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.ujhamh.phone.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theAddMediaEntryOpensTheAddMediaScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.add_media).performClick();
		assertEquals(AddMediaActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
