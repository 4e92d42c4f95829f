/*
 * Settings screen where the user draws a lock pattern on LockPatternModuleSaver, whose events go
 * to a LockPatternSetListener. The confirm button starts disabled; clicking it stores the pattern
 * field in SettingsStore under the key of the current StringSetting, shows a success toast and
 * finishes. ScreenContentManager settings are saved in onSaveInstanceState and restored at the
 * start of onCreate.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.screensaver.view.tools.OnPatternListener;
import com.fentalix.settings.layout.BaseSettingActivity;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class LockPatternSetActivity extends BaseSettingActivity implements View.OnClickListener {
	LockPatternModuleSaver lockPattern;
	TextView notifyText;
	Button confirmButton;
	String pattern;
	private Context context;
	/**
	 * Built with this activity, so the listener can reach its package-visible fields lockPattern,
	 * notifyText, confirmButton and pattern.
	 */
	private OnPatternListener patternListener=new LockPatternSetListener(this);
	@Override
	public void onClick(View view) {
		// The setting this screen edits is cast to StringSetting to get the storage key.
		String key=((StringSetting)getSetting()).getKey();
		SettingsStore.getInstance(context).putString(key, pattern);
		Toast.makeText(this,
				getResources().getString(ResourceLookup.getStringId(context, "toast_password_gridview_set_success")),Toast.LENGTH_SHORT)
				.show();
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout is built; it pairs with saveSettings in onSaveInstanceState.
		ScreenContentManager.getInstance(this).restoreSettings(savedInstanceState);
		context = this;
		setContentView(ResourceLookup.getLayoutId(context, "activity_lock_pattern_set"));
		lockPattern = (LockPatternModuleSaver) findViewById(ResourceLookup
				.getId(context, "lock_pattern_set_lock_pattern"));
		lockPattern.setOnPatternListener(patternListener);

		notifyText = (TextView) findViewById(ResourceLookup.getId(context,"lock_pattern_set_text_notify"));
		confirmButton = (Button) findViewById(ResourceLookup.getId(context, "lock_pattern_set_button_confirm"));
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);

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
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Manager settings go into the bundle before the superclass saves its own state.
		ScreenContentManager.getInstance(this).saveSettings(outState);
		super.onSaveInstanceState(outState);
	}
}
