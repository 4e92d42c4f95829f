/*
 * Drives SettingsActivity through its rows and checks what lands in SettingsStore, the store the
 * lock screen reads. Each test starts with a new process, builds the activity, taps a switch or
 * opens a row's dialog, and then reads the store back. The helpers find, row, openDialog and
 * tapSwitch are static so that SettingsHomeActivityTest can import them. Main-looper idling after
 * a tap lets posted work and the settings broadcast reach the rows before anything is asserted.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.settings.view.CheckBoxModule;
import com.fentalix.settings.view.ConfirmButton;
import com.fentalix.tool.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Application app;
	private SettingsStore store;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The new process must come first, so that getInstance below builds a fresh store and not
		// one left by an earlier test.
		TestSupport.newProcess();
		store = SettingsStore.getInstance(app);
	}

	/**
	 * Depth-first, pre-order search that returns the first view of the type, the root itself
	 * included, or null when no view matches; with a row holding a label group and then a
	 * CheckBoxModule, the label group is searched fully before the checkbox is reached.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View row(Activity activity, String id) {
		return activity.findViewById(ResourceLookup.getId(activity, id));
	}

	/** Taps the row and answers the decor view of the dialog it opens. */
	static View openDialog(Activity activity, String id) {
		row(activity, id).performClick();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/**
	 * The switch is the first CheckBoxModule inside the row, and the idle lets the store write and
	 * any refresh it posts finish before the caller reads the store.
	 */
	static void tapSwitch(Activity activity, String id) {
		find(row(activity, id), CheckBoxModule.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchRowsStoreWhatTheLockScreenReads() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		String[][] rows = { { "setting_screensaver_switcher", "screen_switcher" },
				{ "setting_shake_switcher", "shake_switcher" }, { "setting_sound_switcher", "sound_switcher" },
				{ "setting_music", "music_switcher" }, { "setting_weather", "weather_switcher" } };
		// Each row starts off, so one tap must turn its key true; the assertion message names the
		// key that failed.
		for (String[] r : rows) {
			tapSwitch(activity, r[0]);
			assertTrue(r[1], store.getBoolean(r[1]));
		}
		// A second tap on a switch already turned on flips its key back to false.
		tapSwitch(activity, "setting_shake_switcher");
		assertFalse(store.getBoolean("shake_switcher"));
	}

	@Test
	public void rowsRefreshOnTheSettingsBroadcast() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The value is written behind the activity's back, so the checkbox can only become checked
		// through the refresh that the store's change triggers once the looper runs.
		store.putBoolean("sound_switcher", true);
		shadowOf(Looper.getMainLooper()).idle();
		View sound = row(activity, "setting_sound_switcher");
		assertTrue(find(sound, CheckBoxModule.class).isChecked());
		// The summary is the second child of the row's first child; with the switch on it reads
		// "play sound when unlocking".
		assertEquals("解锁时播放声音", ((TextView) ((ViewGroup) ((ViewGroup) sound).getChildAt(0)).getChildAt(1)).getText().toString());
	}

	@Test
	public void unlockAnimationDialogStoresTheChoice() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View dialog = openDialog(activity, "setting_unlock_anim");
		RadioGroup options = find(dialog, RadioGroup.class);
		// Five animation options, and the stored int equals the index of the tapped radio button,
		// here 3.
		assertEquals(5, options.getChildCount());
		options.getChildAt(3).performClick();
		find(dialog, ConfirmButton.class).performClick();
		assertEquals(3, store.getInt("unlock_anim"));
	}

	@Test
	public void patternSwitchWithoutPatternOpensThePatternScreenAndTurnsThePasswordOff() {
		// A password is set and switched on before the activity is built, so the screen opens with
		// it on.
		store.putString("lock_password", "1234");
		store.putBoolean("lock_password_switcher", true);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Turning the pattern switch on while no pattern is stored turns the password off and
		// opens LockPatternSetActivity to record one under the key "lock_pattern".
		tapSwitch(activity, "setting_lock_pattern_switcher");
		assertFalse(store.getBoolean("lock_password_switcher"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LockPatternSetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lock_pattern", next.getStringExtra("key"));
	}

	@Test
	public void weatherCityRowStoresTheCityTheLockScreenWeatherUses() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View dialog = openDialog(activity, "setting_weather_city");
		find(dialog, EditText.class).setText("上海");
		find(dialog, ConfirmButton.class).performClick();
		// The idle lets the weather update posted after confirming run, so the city code asserted
		// next is the one derived from the city just saved.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", store.getString("weather_city"));
		assertEquals("101020100", WeatherManager.getInstance(app).getCurrentWeather().getCityCode());
	}
}
