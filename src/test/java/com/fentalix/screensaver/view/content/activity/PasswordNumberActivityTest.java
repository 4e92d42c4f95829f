package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.tapSwitch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.tools.Key;
import com.fentalix.tool.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordNumberActivityTest {
	private Application app;
	private SettingsStore store;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
		store = SettingsStore.getInstance(app);
	}

	/**
	 * Depth-first search for the Key whose "code" field, as read by TestSupport.read, equals code.
	 * It returns null when none matches, so a wrong code fails at the click.
	 */
	private static Key key(View root, String code) throws Exception {
		if (root instanceof Key && code.equals(TestSupport.read(root, "code"))) {
			return (Key) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Key found = key(((ViewGroup) root).getChildAt(i), code);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theNumberPasswordIsSavedWithItsSwitchOnAndThePatternSwitchOff() throws Exception {
		// A pattern is set and switched on beforehand, so the test can check that turning the
		// number password on switches the pattern off.
		store.putString("lock_pattern", "0125");
		store.putBoolean("lock_pattern_switcher", true);
		// The password menu's screen: turning the password switch on asks for the password.
		PasswordSettingsActivity settings = Robolectric.buildActivity(PasswordSettingsActivity.class).setup().get();
		// Turning the switch on opens the number entry screen instead of saving anything yet.
		tapSwitch(settings, "setting_lock_password_switcher");
		assertFalse(store.getBoolean("lock_pattern_switcher"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PasswordNumberActivity.class.getName(), next.getComponent().getClassName());

		PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class, next).setup().get();
		View root = activity.getWindow().getDecorView();
		for (String code : new String[] { "1", "2", "3", "4", "cmd_ok" }) {
			key(root, code).performClick();
		}
		// The password and its switch are stored only after "cmd_ok".
		assertEquals("1234", store.getString("lock_password"));
		assertTrue(store.getBoolean("lock_password_switcher"));
		assertEquals("数字密码设置成功：1234", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aReattachedKeyboardStillTakesFourDigits() throws Exception {
		PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class).setup().get();
		// The edit field is removed and put back at the same index. Input must still reach it
		// after it is attached again.
		View edit = activity.findViewById(ResourceLookup.getViewId(app, "password_keyboard_edit"));
		ViewGroup parent = (ViewGroup) edit.getParent();
		int index = parent.indexOfChild(edit);
		parent.removeView(edit);
		parent.addView(edit, index);
		View root = activity.getWindow().getDecorView();
		// The fifth digit must be ignored, so the stored password stays the four digits "1234".
		for (String code : new String[] { "1", "2", "3", "4", "5", "cmd_ok" }) {
			key(root, code).performClick();
		}
		assertEquals("1234", store.getString("lock_password"));
	}
}
