/*
 * An ad-init callback for the detail screen's passive ad; its constructor and onAdInitOver have
 * empty bodies.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.da.wrapper.AdInitListener;

/**
 * 被动广告监听器
 *
 */
final class SPDetailPassiveAdListener implements AdInitListener {

	SPDetailPassiveAdListener(SPDetailActivity act) {
	}

	@Override
	public final void onAdInitOver(String result) {
		
	}
}
