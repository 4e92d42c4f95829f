package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsHomeActivity$1 extends BroadcastReceiver {
  private SettingsHomeActivity activity;

  SettingsHomeActivity$1(SettingsHomeActivity pActivity) {
    super();
    this.activity = pActivity;
  }

  @Override
  public void onReceive(Context pContext, Intent pIntent) {
    String key = pIntent.getStringExtra("key_settings_refresh");
    this.activity.cleanLauncher.onKeyChanged(key);
    this.activity.setLauncher.onKeyChanged(key);
    this.activity.lockHome.onKeyChanged(key);
  }
}
