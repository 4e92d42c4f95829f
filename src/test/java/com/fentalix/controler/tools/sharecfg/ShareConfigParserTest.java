/*
 * Checks that the share configuration asset is parsed into a ChannelTable and cached. It also
 * checks that MarketHelper picks the primary and fallback markets among the installed ones by the
 * table's weights. newProcess in setUp drops the cached config and the helper instance, so each
 * test reads the asset again.
 */
package com.fentalix.controler.tools.sharecfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.dialog.MarketHelper;
import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.controler.tools.share.config.ChannelTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareConfigParserTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void assetIsReadIntoChannelTable() {
		// On this first call after the reset, the asset is read and parsed.
		ChannelTable table = ShareConfigParser.loadShareConfig(app);
		assertEquals("分享", table.getTitle());
		assertEquals("http://weibo.com/", table.getUpdateUrl());
		assertEquals("com.fentalix.screensaver.qixi11", table.getInstallPackage());
		assertTrue(table.isTitleVisible());
		assertTrue(table.isWxEnabled());
		// Market maps are keyed by number and hold a weight: in the primary group key 3 weighs 1
		// and key 9 weighs 0, while key 9 weighs 1 in the fallback group.
		assertEquals(Integer.valueOf(1), table.getPrimaryMarkets().get(3));
		assertEquals(Integer.valueOf(0), table.getPrimaryMarkets().get(9));
		assertEquals(Integer.valueOf(1), table.getFallbackMarkets().get(9));
		assertEquals(5, ShareType.blogSina);
		// A second call returns the same object, held in the cachedConfig field.
		assertTrue(table == ShareConfigParser.loadShareConfig(app));
	}

	/**
	 * Makes pkg resolve for the MAIN intent in the APP_MARKET category, as an installed store
	 * would.
	 */
	private void installMarket(String pkg) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.APP_MARKET");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void installedMarketsAreRankedByTheConfiguredWeights() {
		installMarket("com.qihoo.appstore");
		installMarket("com.tencent.android.qqdownloader");
		installMarket("com.android.vending");
		// The markets are registered before getInstance, which runs for the first time in this
		// test after newProcess.
		MarketHelper markets = MarketHelper.getInstance(app);
		// weight 0 (google in the publish group) is never used
		assertEquals("com.tencent.android.qqdownloader", markets.getPrimaryPackage());
		assertEquals("com.android.vending", markets.getFallbackPackage());
	}
}
