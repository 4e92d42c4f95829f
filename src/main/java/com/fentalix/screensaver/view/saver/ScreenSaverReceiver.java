/*
 * Keeps the keyguard state in step with the screen_switcher setting, reacting to several action
 * strings. The screen-saver launch action always disables the keyguard. Application launch, user
 * present and boot re-enable and then disable it, but only when the setting is on. A settings
 * refresh naming screen_switcher re-enables the keyguard when the setting is off and disables it
 * when on.
 */
package com.fentalix.screensaver.view.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.content.util.DeviceHelper;

/**
 * 监听广播
 *
 */
public class ScreenSaverReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action not matched below is ignored, including a settings refresh for some other
		// key.
		if(intent.getAction().equals("action_screensaver_launch")){
			DeviceHelper.getInstance(context.getApplicationContext()).disableKeyguard();
		}else if(intent.getAction().equals("action_application_launch")||
				intent.getAction().equals(Intent.ACTION_USER_PRESENT)||
				intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				){
			if(!SettingsStore.getInstance(context.getApplicationContext())
					.getBoolean("screen_switcher")){	
				return;		
			}
			DeviceHelper.getInstance(context.getApplicationContext()).reenableKeyguard();
			DeviceHelper.getInstance(context.getApplicationContext()).disableKeyguard();
		}else if(intent.getAction().equals("action_settings_refresh")&&"screen_switcher"
				.equals(intent.getStringExtra("key_settings_refresh"))){
			if(!SettingsStore.getInstance(context.getApplicationContext())
					.getBoolean("screen_switcher")){	
				DeviceHelper.getInstance(context.getApplicationContext()).reenableKeyguard();
				return;
			}
			DeviceHelper.getInstance(context.getApplicationContext()).disableKeyguard();
		}
	}

}
