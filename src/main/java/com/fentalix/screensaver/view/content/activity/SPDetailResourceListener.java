/*
 * Reacts to access granted by the ad handler. The base class handles the grant first. The install
 * thread starts only when the granted feature key equals the id of the resource the detail screen
 * is showing.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.da.wrapper.AdActionHandler;
import com.fentalix.da.wrapper.AdParams;
import com.fentalix.screensaver.controler.content.ScreenContentManager;

/**
 * 主动广告监听器
 *
 */
final class SPDetailResourceListener extends AdActionHandler {

	private SPDetailActivity activity;

	SPDetailResourceListener(SPDetailActivity act) {
		this.activity = act;
	}

	@Override
	public final void grantAccess(AdParams adParams) {
		super.grantAccess(adParams);
		// A null feature key, or one naming a different resource, skips the install.
		if (adParams.featureKey != null && adParams.featureKey.equals(activity.getCurrentResource().getResourceId())) {
			// 开启安装线程
			ScreenContentManager.getInstance(activity).startInstallThread(activity.getCurrentResource(), activity.getChosenBackground());
		}
	}
}
