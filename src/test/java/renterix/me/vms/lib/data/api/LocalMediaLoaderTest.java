/*
 * Checks that LocalMediaLoader reports an unreadable folder asynchronously. loadDirectory on a
 * plain temp file returns with no failure yet; then the callback runs with a null result, and one
 * IOException is reported under "loadDirectory".
 */
package renterix.me.vms.lib.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static renterix.me.vms.AsyncWait.waitFor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.vms.lib.request.RequestListener;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaLoaderTest {

	@Test
	public void aFolderThatCannotBeReadFailsAfterTheCallReturns() throws Exception {
		final List<String> failures = new ArrayList<String>();
		// A one-element array so the anonymous callback can set a flag the test reads.
		final boolean[] ran = new boolean[1];
		LocalMediaLoader loader = new LocalMediaLoader(RuntimeEnvironment.getApplication(),
				new RequestListener() {
					@Override
					public void onError(Exception e, String requestName) {
						failures.add(e.getClass().getSimpleName() + " " + requestName);
					}
				});
		File notAFolder = File.createTempFile("clip", ".mp4");
		DetailCallback<List<File>> callback = new DetailCallback<List<File>>() {
			@Override
			public void run() {
				ran[0] = true;
			}
		};
		// Seeded non-null so the later assertNull shows the loader cleared it.
		callback.result = new ArrayList<File>();
		loader.loadDirectory(callback, notAFolder);
		// Checked at once, before any looper run, to show the failure does not arrive inside the
		// call.
		assertTrue(failures.isEmpty());
		waitFor(() -> ran[0]);
		assertNull(callback.result);
		assertEquals("[" + IOException.class.getSimpleName() + " loadDirectory]",
				failures.toString());
	}
}
