/*
 * Checks how the receivers handle the keyguard lock that DeviceHelper holds. The lock is read by
 * reflection and inspected through its Robolectric shadow. A launch broadcast disables it, and
 * turning screen_switcher off enables it again. ACTION_USER_PRESENT disables it only while the
 * switch is on. Each test starts from a new process state, and the main looper is idled after
 * every broadcast or setting change so the receivers run.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.content.util.DeviceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverReceiverTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
	}

	private boolean keyguardEnabled() throws Exception {
		KeyguardManager.KeyguardLock lock = (KeyguardManager.KeyguardLock) TestSupport
				.read(DeviceHelper.getInstance(app), "keyguardLock");
		// The shadow reports whether the lock is currently enabled.
		return shadowOf(lock).isEnabled();
	}

	@Test
	public void launchDisablesKeyguardAndSwitchingOffReenablesIt() throws Exception {
		// setPackage limits the broadcast to this app's own package.
		app.sendBroadcast(new Intent("action_screensaver_launch").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(keyguardEnabled());

		// No broadcast is sent here: the setting change alone, followed by an idle, enables the
		// keyguard again.
		SettingsStore.getInstance(app).setBoolean("screen_switcher", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(keyguardEnabled());
	}

	@Test
	public void unlockLeavesKeyguardAloneWhileSwitchIsOff() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		// The switch has not been turned on in this test, and user-present leaves the keyguard
		// enabled.
		assertTrue(keyguardEnabled());

		SettingsStore.getInstance(app).setBoolean("screen_switcher", true);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(keyguardEnabled());
	}
}
