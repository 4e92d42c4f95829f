/*
 * Drives ScreenSaverActivity and its application under Robolectric. It covers screen-off starting
 * the lock, slide unlocking, the number-password and pattern panels, the preview tag, a full-mode
 * modules.xml, vibration on hot areas, and tags that show nothing. setUp resets the process state,
 * turns screen_switcher on and copies the asset sample package into both the apply and the browse
 * directory, so every test starts from the same package. Gestures go through touch(), which
 * converts design coordinates to pixels and then idles the main looper for 20 ms so that posted
 * work runs. slide and idle are package-visible so MakeActivityTest can reuse them.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.content.gallery.RectLayoutParser;
import com.fentalix.screensaver.view.saver.util.DimensionConverter;
import com.fentalix.screensaver.view.tools.Key;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {
	private Application app;
	private SettingsStore settings;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
		TestSupport.install();
		settings = SettingsStore.getInstance(app);
		// Switched on by default here. Tests that need it off turn it off themselves.
		settings.setBoolean("screen_switcher", true);
		// the applied and the browsed package: the sample package of the assets root
		HotRegion.copyAssets(app, ResourcePaths.getApplyDir(app) + "/", "");
		HotRegion.copyAssets(app, ResourcePaths.getBroswerDir(app) + "/", "");
	}

	static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task due by then. With 0 it
		// runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ScreenSaverActivity start(int tag) {
		Intent intent = new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", tag);
		return Robolectric.buildActivity(ScreenSaverActivity.class, intent).setup().get();
	}

	static void touch(View v, int action, int designX, int designY) {
		// Both event times are the current uptime. The design-unit position is converted to pixels
		// with DimensionConverter.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				DimensionConverter.convertX(designX), DimensionConverter.convertY(designY), 0);
		v.dispatchTouchEvent(e);
		idle(20);
	}

	/** Drags the sample package's knob (hot region "unlock") to its right end: operate(0). */
	static void slide(Activity activity) {
		// Works only for activities extending BaseScreenActivity, which both callers are.
		View saver = ((BaseScreenActivity) activity).getScreenSaverLayout();
		touch(saver, MotionEvent.ACTION_DOWN, 80, 690);
		touch(saver, MotionEvent.ACTION_MOVE, 250, 690);
		touch(saver, MotionEvent.ACTION_MOVE, 400, 690);
		// The up is sent at the last move's position, so the release happens inside the unlock
		// area.
		touch(saver, MotionEvent.ACTION_UP, 400, 690);
	}

	private ViewGroup panel(Activity activity, String id) {
		// Resolves the view id by its resource name.
		return (ViewGroup) activity.findViewById(ResourceLookup.getId(app, id));
	}

	@Test
	public void applicationStartsAlarmAndScreenOffStartsTheLockOnlyWhenSwitchedOn() {
		assertTrue(app instanceof ScreenSaverApplication);
		// Checks the repeating alarm the application schedules, with an interval of 3000 ms.
		assertEquals(3000, shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
				.getNextScheduledAlarm().getIntervalMs());

		settings.setBoolean("screen_switcher", false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		// With the switch off, the screen-off broadcast starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		settings.setBoolean("screen_switcher", true);
		// Setting 2 selects the window animation style ss_exit_anim3, which is checked below.
		settings.setInt("unlock_anim", 2);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		// Tag 0 is the lock started on screen-off.
		assertEquals(0, started.getIntExtra("screen.saver.tag", -1));

		// Robolectric only records started intents, so the lock is built from the captured intent.
		Activity lock = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get();
		assertFalse(lock.isFinishing());
		// The lock reads its package from the apply directory.
		assertEquals(ResourcePaths.getApplyDir(app), SaverPaths.basePath);
		assertTrue(((BaseScreenActivity) lock).getScreenSaverLayout() instanceof SSLayout);
		assertEquals(ResourceLookup.getStyleId(app, "ss_exit_anim3"),
				lock.getWindow().getAttributes().windowAnimations);
	}

	@Test
	public void slideUnlockFinishesTheLock() {
		ScreenSaverActivity lock = start(0);
		slide(lock);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void numberPasswordOpensThePanelAndOnlyTheRightCodeUnlocks() {
		settings.setBoolean("lock_password_switcher", true);
		settings.setString("lock_password", "1234");
		ScreenSaverActivity lock = start(0);
		slide(lock);
		// With a password set, the slide does not finish the lock. The idle lets the password
		// panel come in.
		idle(1000);
		assertFalse(lock.isFinishing());
		View keyboard = panel(lock, "screen_saver_layout_password").getChildAt(0);
		assertEquals(View.VISIBLE, panel(lock, "screen_saver_layout_password").getVisibility());
		// The submit key is hidden, and the four digits below are checked without it.
		assertEquals(View.GONE, keyboard.findViewWithTag("submit").getVisibility());

		for (String digit : new String[] { "1", "2", "3", "5" }) {
			key(keyboard, digit).performClick();
		}
		// A wrong four-digit code shows this toast and leaves the lock running.
		assertEquals("密码错误，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());

		// A long press on the key labelled 删除 comes before the right code. After it, the four
		// digits alone are expected to unlock.
		key(keyboard, "删除").performLongClick();
		for (String digit : new String[] { "1", "2", "3", "4" }) {
			key(keyboard, digit).performClick();
		}
		assertTrue(lock.isFinishing());
	}

	@Test
	public void destroyingTheLockWhileThePasswordPanelSlidesInIsSafe() {
		settings.setBoolean("lock_password_switcher", true);
		settings.setString("lock_password", "1234");
		ActivityController<ScreenSaverActivity> lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup();
		View saver = lock.get().getScreenSaverLayout();
		touch(saver, MotionEvent.ACTION_DOWN, 80, 690);
		touch(saver, MotionEvent.ACTION_MOVE, 250, 690);
		touch(saver, MotionEvent.ACTION_MOVE, 400, 690);
		// released on the unlock area: the password panel starts sliding in, and the lock goes at once
		saver.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, DimensionConverter.convertX(400),
				DimensionConverter.convertY(690), 0));
		lock.destroy();
		idle(1000);
		assertTrue(lock.get().isDestroyed());
	}

	/**
	 * Returns only a Key among the views matching the text, so other views that show the same text
	 * are skipped. Returns null when there is none.
	 */
	private static View key(View keyboard, String text) {
		ArrayList<View> found = new ArrayList<View>();
		keyboard.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Key) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void patternUnlocksOnlyWithTheStoredPattern() throws Exception {
		settings.setBoolean("lock_pattern_switcher", true);
		settings.setString("lock_pattern", "0124");
		ScreenSaverActivity lock = start(0);
		slide(lock);
		idle(1000);
		LockPatternModuleSaver grid = (LockPatternModuleSaver) lock.findViewById(ResourceLookup.getId(app,
				"pattern_keyboard_keyboard"));
		// The cells are numbered in the same way as the digits of the stored pattern "0124". The
		// cell numbering is explained at draw.
		draw(grid, 0, 1, 2, 5);
		// displayMode is read from the grid's private field.
		assertEquals(LockPatternModuleSaver.DisplayMode.Wrong, TestSupport.read(grid, "displayMode"));
		assertFalse(lock.isFinishing());

		draw(grid, 0, 1, 2, 4);
		assertTrue(lock.isFinishing());
	}

	private static void draw(View grid, int... cells) {
		// The grid is treated as a square of 3x3 cells, so the row height also uses the width.
		float cell = grid.getWidth() / 3f;
		for (int i = 0; i < cells.length; i++) {
			// Each cell is touched at its centre. For example, cell 5 is column 5 % 3 = 2 and row
			// 5 / 3 = 1, so the point is (2.5 * cell, 1.5 * cell).
			float x = (cells[i] % 3 + 0.5f) * cell, y = (cells[i] / 3 + 0.5f) * cell;
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, y, 0));
			// The up is sent at the last cell's centre, which ends the pattern.
			if (i == cells.length - 1) {
				grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void previewShowsTheBrowsedPackageWithoutUnlockPanels() {
		settings.setBoolean("lock_password_switcher", true);
		settings.setString("lock_password", "1234");
		ScreenSaverActivity preview = start(1);
		// Tag 1 reads the package from the browse directory, not the apply directory.
		assertEquals(ResourcePaths.getBroswerDir(app), SaverPaths.basePath);
		// Even with a password set, the preview leaves the password panel empty and finishes on
		// the slide alone.
		assertEquals(0, panel(preview, "screen_saver_layout_password").getChildCount());
		slide(preview);
		assertTrue(preview.isFinishing());
	}

	@Test
	public void fullModePackageShowsItsModulesAndUnlocks() throws Exception {
		// Replaces the applied modules.xml with module-form XML: a background, a time text and a
		// knob bound to the unlock area. They become children 0, 1 and 2 in that order.
		FileWriter modules = new FileWriter(new File(ResourcePaths.getApplyDir(app), "modules.xml"));
		modules.write("<modules><module folder=\"bg\" x=\"0\" y=\"0\" width=\"480\" height=\"800\"/>"
				+ "<module key=\"time\" x=\"140\" y=\"100\" width=\"200\" height=\"80\"/>"
				+ "<module folder=\"knob\" area=\"unlock\" x=\"40\" y=\"650\" width=\"80\" height=\"80\"/></modules>");
		modules.close();
		ScreenSaverActivity lock = start(0);
		ScreenSaverLayout layout = (ScreenSaverLayout) lock.getScreenSaverLayout();
		assertEquals(3, layout.getChildCount());
		assertTrue(layout.getChildAt(0).getBackground() != null);
		assertTrue(((TextView) layout.getChildAt(1)).getText().toString().matches("\\d\\d:\\d\\d"));

		View knob = layout.getChildAt(2);
		touch(layout, MotionEvent.ACTION_DOWN, 80, 690);
		touch(layout, MotionEvent.ACTION_MOVE, 250, 690);
		// The knob has moved by the finger's offset. Each term is converted separately, so
		// rounding may differ by 1 px from converting the sum, hence the tolerance.
		assertEquals(DimensionConverter.convertX(40) + DimensionConverter.convertX(250) - DimensionConverter.convertX(80),
				((AbsoluteLayout.LayoutParams) knob.getLayoutParams()).x, 1);
		touch(layout, MotionEvent.ACTION_UP, 400, 690);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void fullModeItemVibratesOnEachGestureThatEntersIt() throws Exception {
		settings.setBoolean("shake_switcher", true);
		// No activity is built here, so DimensionConverter has to be initialised directly.
		DimensionConverter.init(app);
		// the full-mode layout with the sample package's hot areas and no operate listener
		ScreenSaverLayout layout = new ScreenSaverLayout(app, null);
		// Loads the hot areas from the asset rects.xml into the layout.
		RectLayoutParser.parseLayout(app.getAssets().open("rects.xml"), layout);
		for (int gesture = 0; gesture < 2; gesture++) {
			touch(layout, MotionEvent.ACTION_DOWN, 80, 690);
			idle(100); // the down's 30 ms vibration is over
			touch(layout, MotionEvent.ACTION_MOVE, 400, 690);
			// On the second pass this shows that the vibration repeats on a later gesture, not
			// only on the first.
			assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
			touch(layout, MotionEvent.ACTION_UP, 400, 690);
		}
	}

	@Test
	public void homeChooserTagAndPlainStartShowNothing() {
		// Tag 3, and a start with no tag extra at all, both finish at once.
		assertTrue(start(3).isFinishing());
		assertTrue(Robolectric.buildActivity(ScreenSaverActivity.class).setup().get().isFinishing());
	}
}
