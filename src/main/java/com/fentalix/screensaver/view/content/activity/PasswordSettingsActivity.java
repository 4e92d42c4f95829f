/*
 * Shows the lock settings screen with a pattern switch, a password switch and their entries, and
 * keeps the two lock types mutually exclusive. Setting layouts report changes through the
 * action_settings_refresh broadcast. The receiver forwards the changed key to all four layouts
 * and, when a switch turns on, clears the other switch. If the chosen type has no stored secret,
 * it opens the matching setup screen. On resume, any switch whose secret is still empty is turned
 * off.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.DrawableResources;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class PasswordSettingsActivity extends Activity implements OnClickListener{

	private ImageView backButton;
	/**
	 * These four layouts are looked up in onCreate before the receiver is registered, so they are
	 * set whenever a broadcast arrives.
	 */
	BaseSettingLayout lockPatternSwitchLayout ;
	BaseSettingLayout lockPatternLayout;
	BaseSettingLayout lockPasswordSwitchLayout;
	BaseSettingLayout lockPasswordLayout;
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenContentManager.getInstance(this).restoreSettings(savedInstanceState);
		
		// These static style values are assigned before setContentView, so any view that reads
		// them during inflation already sees them. Each array holds two colors for the entries.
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
				Color.GRAY
				};
		DrawableResources.buttonTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_1_button_text")),
				Color.GRAY
				};
		DrawableResources.dialogMessageBg = ResourceLookup.getDrawableId(this, "dialog_message_bg");
		DrawableResources.dialogTitleBg = ResourceLookup.getDrawableId(this, "dialog_title_bg");
		DrawableResources.checkboxBg = ResourceLookup.getDrawableId(this, "settings_checkbox");
		DrawableResources.radioButtonBg = ResourceLookup.getDrawableId(this, "radio_button_2");
		DrawableResources.buttonTextSize = 16;
		DrawableResources.buttonBg = ResourceLookup.getDrawableId(this, "button_1_bg");
		DrawableResources.buttonTextColor = getResources().getColor(ResourceLookup.getColorId(this, "color_1_button_text"));
		DrawableResources.arrowIcon = ResourceLookup.getDrawableId(this, "image_arrow_3_toward_right");
		
		setContentView(ResourceLookup.getLayoutId(this, "activity_setting_setkey"));
		backButton = (ImageView) findViewById(ResourceLookup.getViewId(this, "settings_password_back_imageview"));
		backButton.setOnClickListener(this);
		
		lockPatternSwitchLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern_switcher"));
		lockPatternLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_pattern"));
		lockPasswordSwitchLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_password_switcher"));
		lockPasswordLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_password"));
		
		// Registered at the end of onCreate and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		registerReceiver(refreshReceiver, filter);
	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without this key are ignored.
			String key = intent.getStringExtra("key_settings_refresh");
			if (key == null) {
				return;
			}
			// Each layout gets the key, so every layout can refresh from its stored value.
			lockPatternSwitchLayout.onKeyChanged(key);
			lockPatternLayout.onKeyChanged(key);
			lockPasswordSwitchLayout.onKeyChanged(key);
			lockPasswordLayout.onKeyChanged(key);
			
			if (key.equals("lock_pattern_switcher")) {
				//判断图形键值对是否为空，如果为空则跳转到画图界面，让用户设置图形密码
				if (SettingsStore.getInstance(context).getBoolean("lock_pattern_switcher"))
				{
					// Turning on the pattern lock forces the numeric lock off. If no pattern is
					// stored yet, the user is sent to draw one, and the intent names the key to
					// save under.
					SettingsStore.getInstance(context).putBoolean("lock_password_switcher", false);
					if ("".equals(SettingsStore.getInstance(context).getString("lock_pattern"))) {
						Intent intent1 = new Intent();
						intent1.setClass(context, LockPatternSetActivity.class);
						intent1.putExtra("key", "lock_pattern");
						startActivity(intent1);
					}
				}
			}
			if (key.equals("lock_password_switcher")) {
				//判断数字键值对是否为空，如果为空则跳转到数字密码界面，让用户设置数字密码
				if (SettingsStore.getInstance(context).getBoolean("lock_password_switcher"))
				{
					// Mirror of the pattern case: enabling the numeric lock disables the pattern
					// lock, and an empty stored password opens the number entry screen.
					SettingsStore.getInstance(context).putBoolean("lock_pattern_switcher", false);
					if ("".equals(SettingsStore.getInstance(context).getString("lock_password"))) {
						Intent intent1 = new Intent();
						intent1.setClass(context, PasswordNumberActivity.class);
						intent1.putExtra("key", "lock_password");
						startActivity(intent1);
					}
				}
			}
		}
	};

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
		// Runs on every return to this screen, including coming back from a setup screen. Leaving
		// setup without saving leaves the secret empty, so the switch that opened it is turned
		// back off here.
		if ("".equals(SettingsStore.getInstance(this).getString("lock_pattern"))) {
			SettingsStore.getInstance(this).putBoolean("lock_pattern_switcher", false);
		}
		if ("".equals(SettingsStore.getInstance(this).getString("lock_password"))) {
			SettingsStore.getInstance(this).putBoolean("lock_password_switcher", false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ScreenContentManager.getInstance(this).saveSettings(outState);
		super.onSaveInstanceState(outState);
	}
}
