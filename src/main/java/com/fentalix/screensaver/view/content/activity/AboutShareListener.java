/*
 * Opens the market page for this app's own package so the user can rate it. The fallback package
 * from MarketHelper is passed along.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.dialog.MarketHelper;

/**
 * 评分按钮点击事件监听
 *
 */
final class AboutShareListener implements View.OnClickListener {

	private AboutProject project;
	
	AboutShareListener(AboutProject project) {
		this.project = project;
	}
	
	@Override
	public final void onClick(View v) {
		// 打开主页面（为了给应用评分）
		Context context = project;
		ShareManager.getInstance(context).openMarketPage(context.getPackageName(), MarketHelper.getInstance(context).getFallbackPackage());
	}
}
