/*
 * An ad-init callback for the detail screen's idle ad; its constructor and onAdInitOver have empty
 * bodies.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.da.wrapper.AdInitListener;

/**
 * 闲时广告监听器
 *
 */
final class SPDetailIdleAdListener implements AdInitListener {

	SPDetailIdleAdListener(SPDetailActivity act) {
	}

	@Override
	public final void onAdInitOver(String result) {
		
	}
}
