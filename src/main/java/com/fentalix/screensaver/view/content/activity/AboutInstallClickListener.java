/*
 * Handles the install button on the about screen. On a click it first checks whether a newer
 * version is pending, records it in preferences and hides the new-version badge. It then opens the
 * market page for the install package named in the share config.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.dialog.MarketHelper;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;
import com.fentalix.tool.ResourceLookup;

/**
 * 点击安装事件监听
 *
 */
final class AboutInstallClickListener implements View.OnClickListener {

	private AboutProject project;
	private final int latestVersion;
	private final int storedVersion;
	private final SharedPreferences preferences;
	private final Context context;

	/**
	 * The two version numbers are fixed when the listener is built, so a click compares the values
	 * passed in here, not what preferences hold at click time.
	 */
	AboutInstallClickListener(AboutProject project, int latestVersion, int storedVersion, SharedPreferences preferences, Context context) {
		this.project = project;
		this.latestVersion = latestVersion;
		this.context = context;
		this.preferences = preferences;
		this.storedVersion = storedVersion;
	}

	@Override
	public final void onClick(View v) {
		// The badge is cleared only when latestVersion is greater than the stored one; storing
		// latestVersion stops it showing again.
		if (latestVersion > storedVersion) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("about_install", latestVersion);
			// Example: latestVersion 5 and storedVersion 3 write 5 under "about_install" and hide
			// the badge. Equal values such as 3 and 3 skip this block and only open the market.
			editor.commit();
			project.findViewById(ResourceLookup.getViewId(context, "share_install_new")).setVisibility(View.GONE);
		}
		// 打开市场页面
		Context ctx = project;
		// Unlike the rate button, this passes MarketHelper's primary package rather than its
		// fallback.
		ShareManager.getInstance(ctx).openMarketPage(
				ShareConfigParser.loadShareConfig(
						ctx.getApplicationContext()).getInstallPackage(), 
						MarketHelper.getInstance(ctx).getPrimaryPackage());
	}
}
