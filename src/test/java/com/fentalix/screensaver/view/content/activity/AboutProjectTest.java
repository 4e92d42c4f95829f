/*
 * Tests the About screen: each test starts a new process and builds AboutProject, finding views by
 * name through ResourceLookup. The checks cover the label texts, the intents that row clicks
 * start, the "new" mark on the install row and what clearing the cache deletes. Started intents
 * are read from the shadow application's queue in the order the clicks happened.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.tool.ResourceLookup;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutProjectTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
	}

	private static AboutProject start() {
		return Robolectric.buildActivity(AboutProject.class).setup().get();
	}

	private static View view(Activity activity, String name) {
		return activity.findViewById(ResourceLookup.getViewId(activity, name));
	}

	private static String text(Activity activity, String name) {
		return ((TextView) view(activity, name)).getText().toString();
	}

	/**
	 * Each call consumes one started intent, so reads must follow the order of the clicks.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Registers pkg as an app that answers ACTION_MAIN with the APP_MARKET category, so the
	 * activity can find a market to open.
	 */
	private void installMarket(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.APP_MARKET"), info);
	}

	@Test
	public void showsNameVersionAndTheRowsOfAboutXml() {
		AboutProject about = start();
		assertEquals("七夕锁屏", text(about, "about_project_version_name"));
		assertEquals("1.0", text(about, "about_project_version_values"));
		assertEquals("推荐给微信好友", text(about, "share_micro_channel_text"));
		assertEquals("安装推荐应用", text(about, "share_install_apk_text"));
		assertEquals("给我们评分", text(about, "share_evaluate_text"));
		assertEquals("清除缓存", text(about, "share_bluetooth_text"));
		assertEquals("关注我们", text(about, "share_attention_text"));
		assertEquals("官方微博", text(about, "share_mircolog_text"));
		assertEquals("@七夕锁屏", text(about, "share_mircolog_text_values"));
		assertEquals(View.VISIBLE, view(about, "share_evaluate_layout").getVisibility());
	}

	@Test
	public void rowsShareTheAppAndOpenTheMarketPagesAndTheFollowUrl() {
		// Two markets are registered in this order. The install row targets the first one and the
		// rating row the second, as the package checks below show.
		installMarket("com.tencent.android.qqdownloader");
		installMarket("com.android.vending");
		AboutProject about = start();

		view(about, "share_micro_channel_layout").performClick();
		// WeChat is not installed here: ShareManager says so and offers it in a market
		assertEquals("亲~你还没有安装微信，先去下载一个吧", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

		view(about, "share_install_apk_layout").performClick();
		Intent install = nextStarted();
		// The market link is built from the install package in the share config.
		assertEquals("market://details?id=" + ShareConfigParser.loadShareConfig(app).getInstallPackage(), install.getDataString());
		assertEquals("com.tencent.android.qqdownloader", install.getPackage());

		view(about, "share_evaluate_layout").performClick();
		Intent rate = nextStarted();
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
		// Rating links to this app's own package name.
		assertEquals("com.android.vending", rate.getPackage());

		view(about, "share_attention_layout").performClick();
		Intent follow = nextStarted();
		assertEquals(Intent.ACTION_VIEW, follow.getAction());
		assertEquals(ShareConfigParser.loadShareConfig(app).getUpdateUrl(), follow.getDataString());
	}

	@Test
	public void newMarkOnTheInstallRowFollowsInstallVersion() {
		AboutProject about = start();
		// The mark starts visible. Clicking the row hides it and stores 1 under about_install, and
		// a newly started activity reads that value and keeps the mark hidden.
		assertEquals(View.VISIBLE, view(about, "share_install_new").getVisibility());
		view(about, "share_install_apk_layout").performClick();
		assertEquals(View.GONE, view(about, "share_install_new").getVisibility());
		assertEquals(1, app.getSharedPreferences("about_xml", 0).getInt("about_install", -1));

		assertEquals(View.GONE, view(start(), "share_install_new").getVisibility());
	}

	/**
	 * createNewFile makes an empty file; if the file already exists, its false result is ignored.
	 */
	private static File touch(File dir, String name) throws Exception {
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}

	@Test
	public void clearingTheCacheDeletesPreviewsAndBackgroundsButKeepsPackages() throws Exception {
		// Pack 7 has two previews, a zip and a description. Clearing must delete the previews and
		// every file in the background directory, but keep the zip and the description.
		File dir = new File(ResourcePaths.getCompressDir(app), "7");
		dir.mkdirs();
		File small = touch(dir, "7small.jpg");
		File big = touch(dir, "7big.jpg");
		File zip = touch(dir, "7.zip");
		File description = touch(dir, "description.xml");
		File bgDir = new File(ResourcePaths.getBackgroundDir(app));
		bgDir.mkdirs();
		File bg = touch(bgDir, "sea.jpg");

		view(start(), "share_bluetooth_layout").performClick();
		assertFalse(small.exists());
		assertFalse(big.exists());
		assertFalse(bg.exists());
		assertTrue(zip.exists());
		assertTrue(description.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}
}
