/*
 * Drives WelcomeActivity, the launcher screen, against the content server started in setUp, and
 * checks which screen it opens and when. The first test waits through reflection for the
 * activity's canLaunch gate and then steps the paused clock to bracket the launch delay; the
 * others use launched to skip past any delay. Which screen opens depends on whether this version's
 * guide has been seen, the versiontype meta-data and the stored use mode; a low-free-space check
 * shows a toast on start. setUp marks the guide as seen, and tests that want it clear that
 * preference.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.welcome.AssetsGallery;
import com.fentalix.screensaver.view.content.welcome.BaseWelcomeActivity;
import com.fentalix.screensaver.view.content.welcome.GuideActivity;
import com.fentalix.screensaver.view.content.welcome.WatermarkedImage;
import com.fentalix.tool.ResourceLookup;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.RealTabActivity.class })
public class WelcomeActivityTest {
	private Application app;
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// TestSupport.install runs before Screens.start, which also drops the process singletons
		// and starts the content server on the default data folder.
		TestSupport.install();
		server = Screens.start();
		// 引导页已看过：其余的测试只看欢迎页本身
		app.getSharedPreferences("welcome", 0).edit().putString("version", WatermarkedImage.getVersionName(app)).commit();
	}

	@After
	public void tearDown() {
		// setUp starts a server for every test, so every test must stop it here.
		server.stop();
	}

	/** Starts the launcher activity and answers the screen it opens once 6 s have passed. */
	private Intent launched() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Six seconds on the paused clock run past any launch delay the activity posts, so the
		// next started activity is whatever it chose to open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherShowsDotsAndMarketThenOpensTheCategoryTabOnceLoaded() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launch intent must resolve to WelcomeActivity, so the test exercises the
		// real entry point.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		GridView dots = (GridView) welcome.findViewById(ResourceLookup.getId(welcome, "grid_bottom_process"));
		// The progress strip has five dots, and the market image is visible with a decoded bitmap.
		assertEquals(5, dots.getAdapter().getCount());
		ImageView market = (ImageView) welcome.findViewById(ResourceLookup.getId(welcome, "welcome_image_market"));
		assertEquals(View.VISIBLE, market.getVisibility());
		assertNotNull(((BitmapDrawable) market.getDrawable()).getBitmap());

		// 本地资源解包完成和广告初始化两件事都到了（时钟不走），2 秒时就跳转，不等 5 秒
		Field gate = BaseWelcomeActivity.class.getDeclaredField("canLaunch");
		gate.setAccessible(true);
		// Wait in real time, at most 300 × 50 ms = 15 s, for the unpack and ad-init work running
		// on other threads; idle() runs their results on the main looper without moving the clock.
		for (int i = 0; i < 300 && !gate.getBoolean(welcome); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// By the time the gate opens, the built-in pack with id "100" heads the recent resources.
		CommonResource builtIn = (CommonResource) ScreenContentManager.getInstance(app).getRecentResources().get(0);
		assertEquals("100", builtIn.getResourceId());
		// Nothing has started at 1,900 ms and the tab screen has started by 2,100 ms, which
		// brackets a 2-second delay counted from when the gate opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MyTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("welcome_activity", next.getStringExtra("com.from.class"));
		assertTrue(welcome.isFinishing());
		// The tab screen built from that intent opens on tab 1.
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class, next).setup().get();
		assertEquals(1, tabs.getTabHost().getCurrentTab());// 分类
	}

	@Test
	public void firstLaunchOfAVersionShowsTheGuideWhoseLastPageGoesOn() throws Exception {
		// Clearing the stored version makes this launch count as the first one for this version.
		app.getSharedPreferences("welcome", 0).edit().clear().commit();
		Intent intent = launched();
		assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
		// The guide carries MyTabActivity as the screen to open when it is done.
		assertEquals(MyTabActivity.class.getName(), intent.getStringExtra("go_to_class"));
		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
		GuideActivity guide = controller.get();
		AssetsGallery pages = (AssetsGallery) guide.findViewById(ResourceLookup.getId(guide, "gallery_help"));
		GridView dots = (GridView) guide.findViewById(ResourceLookup.getId(guide, "grid_bottom_process"));
		Button go = (Button) guide.findViewById(ResourceLookup.getId(guide, "button_go_to"));
		// There are three pages, and the go button stays hidden until the last one, index 2, is
		// selected.
		assertEquals(3, dots.getAdapter().getCount());
		assertEquals(View.GONE, go.getVisibility());
		pages.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MyTabActivity.class.getName(), next.getComponent().getClassName());
		// Leaving the guide opens the tab screen on the combined-resource tab.
		assertEquals("tab_combain_resource", next.getStringExtra("com.open.class"));
		// The guide is destroyed before launching again, so the second launch sees the version
		// recorded during the first run and skips the guide.
		controller.pause().stop().destroy();

		// 同一版本再次启动：不再显示引导页
		assertEquals(MyTabActivity.class.getName(), launched().getComponent().getClassName());
	}

	@Test
	public void versionTypeOrUseModeThreePicksTheFirstScreen() throws Exception {
		// Changing the installed package's meta-data in place lets the activity read versiontype
		// as "singleversion" on its next start.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("versiontype", "singleversion");
		Intent next = launched();
		// A single-version build opens SPDetailActivity on the initially displayed item.
		assertEquals(SPDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("sp_detail", next.getStringExtra("com.open.class"));
		assertEquals("initially_display", next.getStringExtra("com.open.target"));

		// With use mode 3 the tab screen on the new-resource tab wins, even though versiontype is
		// still "singleversion".
		app.getSharedPreferences("ad_use_right", 0).edit().putInt("use_mode", 3).commit();
		next = launched();
		assertEquals(MyTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("tab_new_resource", next.getStringExtra("com.open.class"));
	}

	@Test
	public void lowFreeSpaceToastsTheWarning() throws Exception {
		// 有SD卡，剩余 4 MB
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are total, free and available blocks; with 4,096-byte blocks, 1,000 blocks
		// come to about 4 MB, enough to trigger the warning.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1000, 1000);
		// With the card mounted, the toast the test expects is the one keyed
		// toast_welcome_internal_memory_lacking.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(app.getString(ResourceLookup.getStringId(app, "toast_welcome_internal_memory_lacking")),
				ShadowToast.getTextOfLatestToast());

		// 剩余 400 MB：不提示
		ShadowToast.reset();
		// Here 100,000 × 4,096 bytes come to about 400 MB, and the count of zero shows no toast at
		// all.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(0, ShadowToast.shownToastCount());

		// 没有SD卡，手机存储剩余 4 MB
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With no card, the data directory's stats are the ones read, and the toast the test
		// expects is the one keyed toast_welcome_external_memory_lacking.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 1000, 1000);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(app.getString(ResourceLookup.getStringId(app, "toast_welcome_external_memory_lacking")),
				ShadowToast.getTextOfLatestToast());
	}
}
