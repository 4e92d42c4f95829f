/*
 * Shows the main settings screen as a set of setting rows, styled through the shared static
 * DrawableResources fields before the layout is inflated. A receiver listens for
 * "action_settings_refresh" broadcasts and passes the changed key to all twelve rows. It then
 * applies side effects: the pattern and password locks switch each other off, and turning one on
 * with nothing stored opens the matching setup screen. The weather switch starts or stops
 * locating, and a new city name is looked up and saved. onResume turns off any lock switch whose
 * pattern or password is still empty.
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
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.DrawableResources;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class SettingsActivity extends Activity implements View.OnClickListener{
	/**
	 * The changed setting's key arrives in the "key_settings_refresh" extra. Every row hears about
	 * it first, so each can update itself, and only then do the key-specific side effects below
	 * run.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key_settings_refresh");
			screensaverSwitcher.onKeyChanged(key);
			shakeSwitcher.onKeyChanged(key);
			soundSwitcher.onKeyChanged(key);
			unlockAnim.onKeyChanged(key);
			music.onKeyChanged(key);
			lockHomeSwitcher.onKeyChanged(key);
			lockPatternSwitcher.onKeyChanged(key);
			lockPattern.onKeyChanged(key);
			weather.onKeyChanged(key);
			weatherCity.onKeyChanged(key);
			lockPasswordSwitcher.onKeyChanged(key);
			lockPassword.onKeyChanged(key);

			// Pattern and password locks are exclusive, so enabling the pattern switch forces the
			// password switch off. Example: the user ticks the pattern switch while "lock_pattern"
			// is the empty string, so "lock_password_switcher" becomes false and
			// LockPatternSetActivity opens with "key" naming the store entry it should fill.
			if (key.equals("lock_pattern_switcher")
					&& SettingsStore.getInstance(context).getBoolean("lock_pattern_switcher")) {
				SettingsStore.getInstance(context).putBoolean("lock_password_switcher", false);
				if ("".equals(SettingsStore.getInstance(context).getString("lock_pattern")))
				{
					Intent patternIntent = new Intent();
					patternIntent.setClass(context, LockPatternSetActivity.class);
					patternIntent.putExtra("key", "lock_pattern");
					startActivity(patternIntent);
				}
			}

			// Mirror of the pattern branch: enabling the password switch clears the pattern
			// switch, and an empty "lock_password" opens PasswordNumberActivity with "key" set to
			// "lock_password".
			if (key.equals("lock_password_switcher")
					&& SettingsStore.getInstance(context).getBoolean("lock_password_switcher")) {
				SettingsStore.getInstance(context).putBoolean("lock_pattern_switcher", false);
				if ("".equals(SettingsStore.getInstance(context).getString("lock_password")))
				{
					Intent passwordIntent = new Intent();
					passwordIntent.setClass(context, PasswordNumberActivity.class);
					passwordIntent.putExtra("key", "lock_password");
					startActivity(passwordIntent);
				}
			}

			// 天气定位开关：打开时开始定位，关闭时停止
			if (key.equals("weather_switcher")) {
				// The new state is read back from SettingsStore rather than from the intent, so
				// the branch acts on whatever the store holds when the broadcast is handled.
				if (SettingsStore.getInstance(context).getBoolean("weather_switcher")) {
					WeatherManager.getInstance(context).startLocating(context);
				} else {
					WeatherManager.getInstance(context).stopLocating(context);
				}
			}

			// 输入的城市名查到城市代码后保存，锁屏的天气随之加载该城市
			if (key.equals("weather_city")) {
				String city = SettingsStore.getInstance(context).getString("weather_city");
				String code = WeatherManager.getInstance(context).queryWeather(city);
				// A null code means the lookup found nothing, and the city saved earlier stays in
				// place.
				if (code != null) {
					WeatherManager.getInstance(context).saveCity(city, code);
				}
			}
		}
	};
	
	private ImageView backImageView;
	
	/**
	 * Each row is found by view id in onCreate before the receiver is registered, so onReceive
	 * always sees these fields assigned.
	 */
	BaseSettingLayout screensaverSwitcher;
	BaseSettingLayout shakeSwitcher;
	BaseSettingLayout soundSwitcher;
	BaseSettingLayout unlockAnim;

	BaseSettingLayout music;
	
	BaseSettingLayout lockHomeSwitcher;
	
	BaseSettingLayout lockPatternSwitcher;
	BaseSettingLayout lockPattern;
	
	BaseSettingLayout weather;
	BaseSettingLayout weatherCity;
	
	 
	BaseSettingLayout lockPasswordSwitcher;
	BaseSettingLayout lockPassword;
	
	@Override
	public void onClick(View v) {
		if(backImageView == v){
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with onSaveInstanceState, which writes the same manager state into the bundle
		// that is read back here.
		ScreenContentManager.getInstance(this).restoreSettings(savedInstanceState);
		
		// These static values are shared with any other screen that sets them. They are assigned
		// before setContentView so they are already in place when the layout and its rows are
		// inflated.
		DrawableResources.titleTextSize = 18;
		DrawableResources.titleTextColors = new int[]{
			getResources().getColor(ResourceLookup.getColorId(this, "color_2_title_text")),
			getResources().getColor(ResourceLookup.getColorId(this, "color_3_title_text"))
		};
		
		// Both entries come from the same color resource, so the two slots hold one value.
		DrawableResources.messageTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_message_text")),
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_message_text"))
			};
		DrawableResources.messageTextSize = 18;
		
		// The second entry of this pair, and of the button pair below, is a fixed Color.GRAY
		// rather than a resource.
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
		
		setContentView(ResourceLookup.getLayoutId(this, "activity_settings"));
		
		backImageView = (ImageView) findViewById(ResourceLookup.getViewId(this, "settings_back_imageview"));
		backImageView.setOnClickListener(this);
		
		screensaverSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_screensaver_switcher"));
		shakeSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_shake_switcher"));
		soundSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_sound_switcher"));
		
		unlockAnim = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_unlock_anim"));
		
		music = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_music"));
		
		lockHomeSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_home_switcher"));
		
		lockPatternSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern_switcher"));
		lockPattern = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern"));
		
		weather = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_weather"));
		weatherCity = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_weather_city"));
		lockPasswordSwitcher = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_password_switcher"));
		lockPassword= (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_password"));
		
		// Registration comes after every row is assigned. It is undone in onDestroy, so the
		// receiver lives exactly as long as the created activity.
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
		
		
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		TCAgent.onResume(this);
		
		// This is reached again whenever the user returns from a setup screen. Example: the user
		// enables the pattern switch, LockPatternSetActivity opens, and the user backs out without
		// saving; "lock_pattern" is still empty, so the switch is put back to false.
		if("".equals(SettingsStore.getInstance(this).getString("lock_pattern")))
		{
			SettingsStore.getInstance(this).putBoolean("lock_pattern_switcher", false);
		}
		
		if("".equals(SettingsStore.getInstance(this).getString("lock_password")))
		{
			SettingsStore.getInstance(this).putBoolean("lock_password_switcher", false);
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The manager's state is written into outState before super runs, and onCreate restores it
		// from the same bundle.
		ScreenContentManager.getInstance(this).saveSettings(outState);
		super.onSaveInstanceState(outState);
	}
}
