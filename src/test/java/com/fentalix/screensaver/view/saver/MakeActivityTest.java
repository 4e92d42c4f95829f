/*
 * Starts MakeActivity in a fresh process state and checks that it copies the asset package into a
 * screenss folder on external storage. It must keep running while it shows an SSLayout, then
 * finish once the knob is slid to its unlock end.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.fentalix.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MakeActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
		TestSupport.install();
	}

	@Test
	public void copiesTheAssetsPackageAndShowsIt() {
		MakeActivity make = Robolectric.buildActivity(MakeActivity.class).setup().get();
		File dir = new File(Environment.getExternalStorageDirectory(), "screenss");
		// the folder is new: the first file listed (100.zip) is copied as well
		assertTrue(new File(dir, "100.zip").isFile());
		assertTrue(new File(dir, "modules.xml").isFile());
		assertTrue(new File(dir, "bg/1.jpg").isFile());
		assertFalse(make.isFinishing());
		assertTrue(make.getScreenSaverLayout() instanceof SSLayout);

		// The shared slide helper drags from design point (80, 690) to (400, 690) and releases at
		// that point. The release lies inside the unlock area, so the activity must finish.
		ScreenSaverActivityTest.slide(make);
		assertTrue(make.isFinishing());
	}
}
