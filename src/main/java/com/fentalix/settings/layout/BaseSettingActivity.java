/*
 * Android activity base that, when created, loads one Setting from SettingsStore using the "key"
 * string extra of its launching intent; subclasses read it through getSetting.
 */
package com.fentalix.settings.layout;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.settings.model.Setting;

public class BaseSettingActivity extends Activity {
	private Setting setting;

	public Setting getSetting() {
		return setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetting();
	}

	public void initSetting() {
		String settingsKey = getIntent().getStringExtra("key");
		setting = SettingsStore.getInstance(this).getSetting(settingsKey);
	}
}
