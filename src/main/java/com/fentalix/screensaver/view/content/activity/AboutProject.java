/*
 * Shows the About screen: the app name and version, plus several action rows whose captions come
 * from AboutParser. The install row shows a "new" badge when the parsed install version is higher
 * than the one stored in the "about_xml" preferences. A separate listener class, given this
 * activity, handles each row's click. The evaluate row is hidden when AdUseRightManager reports
 * isBinearEnabled. ScreenContentManager settings are restored on create and saved with the
 * instance state.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.about.AboutParser;
import com.fentalix.da.wrapper.AdUseRightManager;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;

public class AboutProject extends Activity {
	/**
	 * Returns null when the package lookup fails or the version name is null or empty.
	 */
	private static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String versionName = null;
		try {
			versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
			versionName = null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Restored from the same bundle that onSaveInstanceState fills.
		ScreenContentManager.getInstance(this).restoreSettings(bundle);
		setContentView(ResourceLookup.getLayoutId(this, "activity_about"));
		((TextView) findViewById(ResourceLookup.getViewId(this, "about_project_version_name"))).setText(ResourceLookup.getStringId(this, "app_name"));
		((TextView) findViewById(ResourceLookup.getViewId(this, "about_project_version_values"))).setText(getVersionName(this));
		((TextView) findViewById(ResourceLookup.getViewId(this, "share_micro_channel_text"))).setText(AboutParser.parseAbout(this).getMicroChannel());
		findViewById(ResourceLookup.getViewId(this, "share_micro_channel_layout")).setOnClickListener(new AboutRecommendListener(this, this));
		
		SharedPreferences sharedPreferences = getSharedPreferences("about_xml", Context.MODE_PRIVATE);
		// Defaults to -1 when nothing is stored, so any parsed version of 0 or more shows the
		// badge. A stored 3 against a parsed 4 shows it; a stored 4 against a parsed 4 hides it.
		int installCount = sharedPreferences.getInt("about_install", -1);
		// Integer.valueOf throws NumberFormatException if the parsed value is not a decimal
		// integer, which ends onCreate.
		int newCount = Integer.valueOf(AboutParser.parseAbout(this).getInstallVersion());
		if (newCount > installCount) {
			findViewById(ResourceLookup.getViewId(this, "share_install_new")).setVisibility(View.VISIBLE);
		} else {
			findViewById(ResourceLookup.getViewId(this, "share_install_new")).setVisibility(View.GONE);
		}
		((TextView) findViewById(ResourceLookup.getViewId(this, "share_install_apk_text"))).setText(AboutParser.parseAbout(this).getInstallApk());
		// The listener gets both versions and the same preferences object used in the comparison
		// above.
		findViewById(ResourceLookup.getViewId(this, "share_install_apk_layout")).setOnClickListener(new AboutInstallClickListener(this, newCount, installCount, sharedPreferences, this));

		// The evaluate row is either hidden with no listener, or captioned and made clickable.
		if (AdUseRightManager.getInstance(this).isBinearEnabled()) {
			findViewById(ResourceLookup.getViewId(this, "share_evaluate_layout")).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(ResourceLookup.getViewId(this, "share_evaluate_text"))).setText(AboutParser.parseAbout(this).getGoodEvaluate());
			findViewById(ResourceLookup.getViewId(this, "share_evaluate_layout")).setOnClickListener(new AboutShareListener(this));
		}
		
		((TextView) findViewById(ResourceLookup.getViewId(this, "share_bluetooth_text"))).setText(AboutParser.parseAbout(this).getShareBluetooth());
		findViewById(ResourceLookup.getViewId(this, "share_bluetooth_layout")).setOnClickListener(new AboutClearListener(this, this));
		((TextView) findViewById(ResourceLookup.getViewId(this, "share_attention_text"))).setText(AboutParser.parseAbout(this).getShareChannel());
		findViewById(ResourceLookup.getViewId(this, "share_attention_layout")).setOnClickListener(new AboutCheckUpdateListener(this));
		((TextView) findViewById(ResourceLookup.getViewId(this, "share_mircolog_text"))).setText(AboutParser.parseAbout(this).getMircolog());
		((TextView) findViewById(ResourceLookup.getViewId(this, "share_mircolog_text_values"))).setText(AboutParser.parseAbout(this).getMircologValue());
	}

	protected void onSaveInstanceState(Bundle bundle) {
		// Settings are written into the bundle before the superclass saves the view state.
		ScreenContentManager.getInstance(this).saveSettings(bundle);
		super.onSaveInstanceState(bundle);
	}
}
