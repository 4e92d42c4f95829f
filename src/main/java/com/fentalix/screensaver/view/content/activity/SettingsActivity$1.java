package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.zip.SettingsStore;

class SettingsActivity$1 extends BroadcastReceiver {
  private SettingsActivity activity;

  SettingsActivity$1(SettingsActivity pActivity) {
    super();
    this.activity = pActivity;
  }

  @Override
  public void onReceive(Context pContext, Intent pIntent) {
    String key = pIntent.getStringExtra("key_settings_refresh");
    this.activity.screensaverSwitcher.onKeyChanged(key);
    this.activity.shakeSwitcher.onKeyChanged(key);
    this.activity.soundSwitcher.onKeyChanged(key);
    this.activity.unlockAnim.onKeyChanged(key);
    this.activity.music.onKeyChanged(key);
    this.activity.lockHomeSwitcher.onKeyChanged(key);
    this.activity.lockPatternSwitcher.onKeyChanged(key);
    this.activity.lockPattern.onKeyChanged(key);
    this.activity.weather.onKeyChanged(key);
    this.activity.weatherCity.onKeyChanged(key);
    this.activity.lockPasswordSwitcher.onKeyChanged(key);
    this.activity.lockPassword.onKeyChanged(key);

    if (key.equals("lock_pattern_switcher")
        && SettingsStore.getInstance(pContext).getBoolean("lock_pattern_switcher")) {
      SettingsStore.getInstance(pContext).putBoolean("lock_password_switcher", false);
      if ("".equals(SettingsStore.getInstance(pContext).getString("lock_pattern")))
        {
          Intent ex = new Intent();
          ex.setClass(pContext, LockPatternSetActivity.class);
          ex.putExtra("key", "lock_pattern");
          this.activity.startActivity(ex);
        }
    }
      

    if (key.equals("lock_password_switcher")
        && SettingsStore.getInstance(pContext).getBoolean("lock_password_switcher")) {
      SettingsStore.getInstance(pContext).putBoolean("lock_pattern_switcher", false);
      if ("".equals(SettingsStore.getInstance(pContext).getString("lock_password")))
        {
          Intent ex = new Intent();
          ex.setClass(pContext, PasswordNumberActivity.class);
          ex.putExtra("key", "lock_password");
          this.activity.startActivity(ex);
        }
    }
  }
}
