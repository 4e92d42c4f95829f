/*
 * Counts local loading as done for the welcome screen. Each broadcast with the local-loaded action
 * adds one to the activity's progress count.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 当本地内容加载完毕时接收到的广播
 *
 */
class LocalLoadedReceiver extends BroadcastReceiver {

	private WelcomeActivity activity;
	
	LocalLoadedReceiver(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked here as well, so any other action delivered to this receiver is
		// ignored.
		if ("screensaver_local_loaded".equals(intent.getAction())) {
			activity.addLoadedProgressCount();
		}
	}
}
