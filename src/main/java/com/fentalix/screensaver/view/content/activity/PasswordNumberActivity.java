/*
 * Lets the user enter a numeric lock password on a keyboard view. Only submit has an effect: it
 * stores the entry under "lock_password", shows a toast ending with the entered digits, and closes
 * the screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.tools.PasswordInputListener;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class PasswordNumberActivity extends Activity implements PasswordInputListener {

	@Override
	public void onComplete(String password) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "password_number_main"));
		ScreenContentManager.getInstance(this).restoreSettings(savedInstanceState);
		// The keyboard reports key events back through this activity as its PasswordInputListener.
		PasswordKeyboard keyboard = ((PasswordKeyboard)findViewById(ResourceLookup.getViewId(this, "password_keyboard_main")));
		keyboard.setInputListener(this);//添加监听器，处理按键事件
		keyboard.setCloseButtonVisible(true);//设置是否显示`叉号按钮`true为显示，false为不显示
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
		ScreenContentManager.getInstance(this).saveSettings(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSubmit(String password) {
		// Storing a non-empty value here keeps the password switch on when the settings screen
		// resumes, because onResume there turns the switch off while this value is empty.
		SettingsStore.getInstance(this).putString("lock_password", password);
		Toast.makeText(this, getResources().getString(ResourceLookup.getStringId(this, "toast_password_num_set_success")) + password, Toast.LENGTH_SHORT).show();
		finish();
	}

}
