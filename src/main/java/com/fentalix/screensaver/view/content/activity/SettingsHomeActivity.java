/*
 * Shows the home-key settings screen with three rows, using the same static DrawableResources
 * styling as the main settings screen. A receiver registered in onCreate forwards each
 * "action_settings_refresh" key to those rows, and onDestroy unregisters it. Each onResume finds
 * the package of the activity returned by LauncherResolver.resolveLauncher. From it, the code
 * recomputes the "clean_launcher" and "lock_home" flags, which always end up opposite to each
 * other.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.gallery.LauncherResolver;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.DrawableResources;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class SettingsHomeActivity extends Activity implements View.OnClickListener{
	private ImageView backImageView;
	/**
	 * Unlike the main settings screen, this receiver only tells the three rows about the changed
	 * key and has no side effects of its own.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key_settings_refresh");
			cleanLauncher.onKeyChanged(key);
			setLauncher.onKeyChanged(key);
			lockHome.onKeyChanged(key);
		}
	};
	BaseSettingLayout cleanLauncher;
	BaseSettingLayout setLauncher;
	BaseSettingLayout lockHome;
	
	@Override
	public void onClick(View v) {
		if(backImageView == v){
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenContentManager.getInstance(this).restoreSettings(savedInstanceState);
		
		// Same values as SettingsActivity writes. Because the fields are static, whichever screen
		// ran onCreate last leaves them set, and both leave the same values.
		DrawableResources.titleTextSize = 18;
		DrawableResources.titleTextColors = new int[]{
			getResources().getColor(ResourceLookup.getColorId(this, "color_2_title_text")),
			getResources().getColor(ResourceLookup.getColorId(this, "color_3_title_text"))
		};
		
		DrawableResources.messageTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_message_text")),
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_message_text"))
			};
		DrawableResources.messageTextSize = 18;
		
		DrawableResources.itemTitleColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_1_title_text")),
				Color.GRAY};
		
		DrawableResources.buttonTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_1_button_text")),
				Color.GRAY};
		
		DrawableResources.dialogMessageBg = ResourceLookup.getDrawableId(this, "dialog_message_bg");
		DrawableResources.dialogTitleBg = ResourceLookup.getDrawableId(this, "dialog_title_bg");
		DrawableResources.checkboxBg = ResourceLookup.getDrawableId(this, "settings_checkbox");
		DrawableResources.radioButtonBg = ResourceLookup.getDrawableId(this, "radio_button_2");
		DrawableResources.buttonTextSize = 16;
		DrawableResources.buttonBg = ResourceLookup.getDrawableId(this, "button_1_bg");
		
		DrawableResources.buttonTextColor = getResources().getColor(ResourceLookup.getColorId(this, "color_1_button_text"));
		
		DrawableResources.arrowIcon = ResourceLookup.getDrawableId(this, "image_arrow_3_toward_right");
		
		setContentView(ResourceLookup.getLayoutId(this, "activity_settings_lockhome"));
		
		backImageView = (ImageView) findViewById(ResourceLookup.getViewId(this, "settings_back_imageview"));
		// The back icon is set here in code, on top of whatever the layout declares.
		backImageView.setImageResource(ResourceLookup.getDrawableId(this, "image_back_1"));
		backImageView.setOnClickListener(this);
		
		cleanLauncher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_clean_launcher"));
		setLauncher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_set_launcher"));
		lockHome = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_home"));
		
		IntentFilter refresh = new IntentFilter();
		refresh.addAction("action_settings_refresh");
		registerReceiver(refreshReceiver, refresh);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		TCAgent.onResume(this);
		
		// The flags are recomputed on every resume, so any earlier value of "clean_launcher" or
		// "lock_home" is overwritten each time the screen is shown.
		String pkg = LauncherResolver.resolveLauncher(this).activityInfo.applicationInfo.packageName;
		
		// If the package is "android" or either listed home package, clean_launcher becomes false
		// and lock_home true. Any other package gives the reverse.
		if("android".equals(pkg) || "com.miui.home".equals(pkg))
		{
			SettingsStore.getInstance(this).setBoolean("clean_launcher", false);
			SettingsStore.getInstance(this).setBoolean("lock_home", true);
		}
		else
		{
			SettingsStore.getInstance(this).setBoolean("clean_launcher", true);
			SettingsStore.getInstance(this).setBoolean("lock_home", false);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ScreenContentManager.getInstance(this).saveSettings(outState);
		super.onSaveInstanceState(outState);
	}
}
