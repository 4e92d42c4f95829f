/*
 * Routes payment outcomes back into PointNotEnoughActivity: each method shows one state there and
 * clears its loading flag, and grantAccess also closes the screen.
 */
package com.fentalix.da.wrapper.activity;

import android.content.Context;

import com.fentalix.da.wrapper.AdActionHandler;
import com.fentalix.da.wrapper.AdParams;

/**
 * 积分不足界面的支付回调：结果显示在本界面，不再打开新的积分不足界面
 */
final class ActivityCallback extends AdActionHandler {
	private final PointNotEnoughActivity activity;

	ActivityCallback(PointNotEnoughActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showNotEnoughPoints(Context context) {
		activity.showPointsRefreshed();
		activity.loading = false;
	}

	@Override
	public void showOffers(Context context) {
		activity.showNetworkError();
		activity.loading = false;
	}

	// 支付成功：任务保持未执行，回到原界面后由 DaManager.checkTask 交给原回调
	@Override
	public void grantAccess(AdParams adParams) {
		activity.showPaying();
		activity.loading = false;
		activity.finish();
	}
}
