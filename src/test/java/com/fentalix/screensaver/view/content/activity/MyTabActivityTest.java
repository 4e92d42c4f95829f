package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.RealTabActivity.class })
public class MyTabActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Before
	public void setUp() throws Exception {
		// Each test gets its own content server, stopped in tearDown.
		server = Screens.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The activity a network tab embeds in its LoadNetResourceActivity. */
	private static Object embedded(MyTabActivity tabs) {
		ActivityGroup net = (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
		return net.getLocalActivityManager().getActivity("firstview");
	}

	@Test
	public void fourTabsOpenLocalCategoryHotAndNew() throws Exception {
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		// Tab 0 is the local activity itself. Tabs 1 to 3 hold an ActivityGroup that embeds the
		// real screen as "firstview".
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof LocalPreviewActivity);

		tabs.getTabHost().setCurrentTab(1);
		assertTrue(embedded(tabs) instanceof WebsitePreviewCombain);
		tabs.getTabHost().setCurrentTab(2);
		// Tab 2 opens the hot list ("-3") and tab 3 the new list ("-4").
		assertEquals("-3", ((LSActivity) embedded(tabs)).resourceType);
		tabs.getTabHost().setCurrentTab(3);
		assertEquals("-4", ((LSActivity) embedded(tabs)).resourceType);
	}

	@Test
	public void categoryTabListsEachGroupWithItsGalleryAndOpensTheGroupList() throws Exception {
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		tabs.getTabHost().setCurrentTab(1);
		final WebsitePreviewCombain category = (WebsitePreviewCombain) embedded(tabs);
		// Group sections are tagged with their group id. The wait ends once the layout is shown
		// and both galleries have adapters, which fill asynchronously.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return category.combainLayout.getVisibility() == View.VISIBLE
						&& gallery(category, "1") != null && gallery(category, "1").getAdapter() != null
						&& gallery(category, "2") != null && gallery(category, "2").getAdapter() != null;
			}
		});
		assertEquals(View.GONE, Screens.find(category.getWindow().getDecorView(),
				"content_combain_progress_wait_loadweb").getVisibility());
		View scenery = category.combainLayout.findViewWithTag("2");
		assertEquals("•风景", Screens.text(scenery, "layout_website_item_title"));
		// 104 and 103 in one item; the third cell of the last item is "more"
		Gallery gallery = gallery(category, "2");
		assertEquals(1, gallery.getAdapter().getCount());
		View item = gallery.getAdapter().getView(0, null, gallery);
		assertEquals(View.VISIBLE, Screens.find(item, "content_combain_gallery_relativelayout_more2").getVisibility());
		assertEquals(View.GONE, Screens.find(item, "content_combain_gallery_relativelayout_more").getVisibility());

		// As in the hot list, the down position picks the cell inside a gallery item. x = 5 is the
		// first cell, so position 0 is expected.
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		gallery.performItemClick(item, 0, 0);
		Intent detail = nextStarted();
		assertEquals(SPDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("com.resource.type"));
		assertEquals(0, detail.getIntExtra("com.resource.position", -1));

		// The section title opens that group's full list, with the name passed without the "•"
		// prefix.
		Screens.find(scenery, "layout_item_horscroll_top").performClick();
		Intent list = nextStarted();
		assertEquals(LSActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("com.resource.type"));
		assertEquals("风景", list.getStringExtra("com.resource.name"));
	}

	private static Gallery gallery(WebsitePreviewCombain category, String group) {
		View section = category.combainLayout.findViewWithTag(group);
		return section == null ? null : (Gallery) Screens.find(section, "content_combain_layout_gallery");
	}

	@Test
	public void localTabShowsTheDownloadedPackages() throws Exception {
		final ScreenContentManager scm = ScreenContentManager.getInstance(app);
		// Scans local storage first: one package is already downloaded.
		scm.refreshLocalResources(app);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return scm.getDownloadedResources().size() == 1;
			}
		});
		ActivityController<MyTabActivity> controller = Robolectric.buildActivity(MyTabActivity.class).setup();
		LocalPreviewActivity local = (LocalPreviewActivity) controller.get().getLocalActivityManager().getCurrentActivity();
		final GridView grid = (GridView) Screens.find(local.getWindow().getDecorView(), "pro_gd");
		// Lets the grid lay out its children before they are counted.
		Screens.pass(10);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("七夕", Screens.text(grid.getChildAt(0), "ItemText"));

		// a package downloaded on the detail screen shows up when the tab is back
		controller.pause();
		scm.requestNewList(1, 18);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return scm.getDataList().size() == 4;
			}
		});
		scm.requestResourceBitmap((CommonResource) scm.getDataList().get(0));
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return scm.getDownloadedResources().size() == 2;
			}
		});
		controller.resume();
		Screens.pass(10);
		assertEquals(2, grid.getChildCount());
		// Opening a local item sends "local_display" and the item's grid position.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = nextStarted();
		assertEquals("local_display", detail.getStringExtra("com.open.target"));
		assertEquals(1, detail.getIntExtra("com.resource.position", -1));
	}

	@Test
	public void offlineNetworkTabsShowTheClosedPanelAndRetryLoadsOnceOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network counts as offline. The hot tab then shows only the closed panel,
		// and refresh keeps it while still offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		tabs.getTabHost().setCurrentTab(2);
		ActivityGroup hot = (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
		ViewGroup container = (ViewGroup) Screens.find(hot.getWindow().getDecorView(), "layout_main");
		assertEquals(1, container.getChildCount());
		Screens.find(container, "content_web_refresh").performClick();
		assertEquals(1, container.getChildCount());
		Screens.find(container, "content_web_settings").performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());

		// With the network back, refresh swaps the panel for the embedded list. One child remains,
		// but it no longer has a refresh button.
		shadowOf(cm).setActiveNetworkInfo(network);
		Screens.find(container, "content_web_refresh").performClick();
		assertEquals(1, container.getChildCount());
		assertEquals("-3", ((LSActivity) hot.getLocalActivityManager().getActivity("firstview")).resourceType);
		assertEquals(null, Screens.find(container, "content_web_refresh"));
	}

	@Test
	public void backFromTheWelcomeScreenShowsTheExitDialogOtherwiseCloses() throws Exception {
		// Only when started from the welcome screen does back show the exit dialog instead of
		// finishing.
		Intent intent = new Intent().putExtra("com.from.class", "welcome_activity");
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class, intent).setup().get();
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit != null && exit.isShowing());
		assertFalse(tabs.isFinishing());

		MyTabActivity other = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}
}
