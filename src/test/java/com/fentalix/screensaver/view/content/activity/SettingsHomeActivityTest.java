/*
 * Checks SettingsHomeActivity, the home-launcher settings, against launchers faked in
 * Robolectric's package manager. setUp installs a second launcher that answers the HOME intent,
 * and setDefault makes a launcher the preferred HOME activity. The tests check that the rows and
 * their store flags follow whether a default launcher exists, that the set-launcher dialog saves a
 * package that ScreenSaverActivity later sends HOME presses to, and what intents the lock-home and
 * clean rows fire. TestSupport.newProcess in setUp gives each test fresh singletons.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.find;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.openDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.saver.HotRegion;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.settings.view.ConfirmButton;
import com.fentalix.tool.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeActivityTest {
	/**
	 * A launcher in a foreign package, installed before every test; whether it is the default is
	 * left to each test.
	 */
	private static final ComponentName OTHER = new ComponentName("com.other.launcher", "com.other.launcher.Home");
	private Application app;
	private PackageManager pm;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		pm = app.getPackageManager();
		TestSupport.newProcess();
		// Installing OTHER before any activity is built means every query for HOME activities
		// already lists it.
		addLauncher(OTHER, "Other");
	}

	/**
	 * MAIN with both HOME and DEFAULT is what a home intent resolved through the package manager
	 * matches, so registered launchers show up in HOME queries.
	 */
	private static IntentFilter homeFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		return filter;
	}

	/**
	 * A launcher needs three things here: an installed package whose label the dialog shows, the
	 * activity itself, and the HOME filter that lets it resolve.
	 */
	private void addLauncher(ComponentName launcher, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = launcher.getPackageName();
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = launcher.getPackageName();
		// The plain label is what appears as the launcher's name in the set-launcher list, here
		// "Other".
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
		shadowOf(pm).addActivityIfNotPresent(launcher);
		shadowOf(pm).addIntentFilterForActivity(launcher, homeFilter());
	}

	private void setDefault(ComponentName launcher) {
		// A preferred activity whose set holds only this launcher makes it the one answer for
		// HOME, which the activity reads as "a default launcher exists".
		pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { launcher }, launcher);
	}

	/**
	 * The summary text sits as the second child of the row's first child, the same layout
	 * SettingsActivityTest reads.
	 */
	private static String summary(Activity activity, String rowId) {
		BaseSettingLayout row = (BaseSettingLayout) activity.findViewById(ResourceLookup.getId(activity, rowId));
		return ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText().toString();
	}

	@Test
	public void rowsFollowTheDefaultLauncher() {
		setDefault(OTHER);
		ActivityController<SettingsHomeActivity> controller = Robolectric.buildActivity(SettingsHomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		SettingsStore store = SettingsStore.getInstance(app);
		assertTrue(store.getBoolean("clean_launcher"));
		assertFalse(store.getBoolean("lock_home"));
		// With a default set, clean_launcher turns on and lock_home turns off, and the clean row's
		// summary says a default launcher exists and must be cleared first.
		assertEquals("已有默认桌面，请先清除", summary(controller.get(), "setting_clean_launcher"));

		// With no default the system's chooser (package "android") answers for HOME.
		ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
		addLauncher(chooser, "Chooser");
		// OTHER's preference must be cleared first, or it would still answer HOME instead of the
		// chooser.
		pm.clearPackagePreferredActivities(OTHER.getPackageName());
		setDefault(chooser);
		// Pausing and resuming makes the activity check the default launcher again, and the idle
		// lets the store flags update.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(store.getBoolean("clean_launcher"));
		assertTrue(store.getBoolean("lock_home"));
		// The flags swap, and the lock-home row's summary tells the user to tap to set the default
		// launcher.
		assertEquals("点击设为默认桌面", summary(controller.get(), "setting_lock_home"));
	}

	@Test
	public void setHomeDialogSavesTheLauncherThatThenTakesTheHomePress() {
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		View dialog = openDialog(activity, "setting_set_launcher");
		RadioGroup list = find(dialog, RadioGroup.class);
		// Only OTHER is listed, and its label is the third child of the list's first row.
		assertEquals(1, list.getChildCount());
		assertEquals("Other", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(2)).getText().toString());

		// Confirming without a choice saves nothing.
		find(dialog, ConfirmButton.class).performClick();
		// Nothing is selected yet, so confirming leaves set_launcher empty.
		assertEquals("", SettingsStore.getInstance(app).getString("set_launcher"));

		dialog = openDialog(activity, "setting_set_launcher");
		list = find(dialog, RadioGroup.class);
		// The row is tapped and then confirmed; the idle lets the saved package reach the row's
		// summary, which shows the label and not the package.
		list.getChildAt(0).performClick();
		find(dialog, ConfirmButton.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.other.launcher", SettingsStore.getInstance(app).getString("set_launcher"));
		assertEquals("Other", summary(activity, "setting_set_launcher"));

		// While the lock screen is up, a HOME press (no tag) leaves it in front and starts no launcher.
		SettingsStore.getInstance(app).setBoolean("screen_switcher", true);
		HotRegion.copyAssets(app, ResourcePaths.getApplyDir(app) + "/", "");
		shadowOf(app).clearNextStartedActivities();
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup().get();
		Intent homePress = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// The second instance finishes in create, so the original lock screen stays on top.
		assertTrue(Robolectric.buildActivity(ScreenSaverActivity.class, homePress).create().get().isFinishing());
		assertFalse(lock.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Once unlocked, a HOME press goes on to the chosen launcher.
		lock.operate(0);
		assertTrue(lock.isFinishing());
		Robolectric.buildActivity(ScreenSaverActivity.class, homePress).create();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("com.other.launcher", home.getPackage());
	}

	@Test
	public void lockHomeFiresTheHomeChooserAndCleanOpensTheLauncherDetails() {
		setDefault(OTHER);
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		find(openDialog(activity, "setting_lock_home"), ConfirmButton.class).performClick();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Confirming lock-home fires a HOME intent tagged 3 so that the lock screen's own activity
		// can answer it; the next dialog opens the system app-details screen for the current
		// default, OTHER.
		assertEquals(3, home.getIntExtra("screen.saver.tag", 0));

		find(openDialog(activity, "setting_clean_launcher"), ConfirmButton.class).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.other.launcher", details.getDataString());
	}
}
