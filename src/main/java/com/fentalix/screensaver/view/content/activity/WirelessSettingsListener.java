/*
 * Opens the system wireless settings screen when clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Intent;
import android.view.View;

/**
 * 开启无线网络事件监听器
 *
 */
final class WirelessSettingsListener implements View.OnClickListener {

	private LoadNetResourceActivity activity;

	WirelessSettingsListener(LoadNetResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 开启无线网络设定界面
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		// Request code 0 is what the activity's onActivityResult receives when the settings screen
		// returns.
		activity.startActivityForResult(intent, 0);
	}
}
