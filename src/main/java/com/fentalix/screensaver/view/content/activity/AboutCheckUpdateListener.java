/*
 * Opens the update URL taken from the loaded share config when clicked. Any exception thrown while
 * loading the config or opening the URL is caught and printed, so a failed lookup does not reach
 * the click dispatch.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;

/**
 * 版本更新按钮点击事件监听
 *
 */
final class AboutCheckUpdateListener implements View.OnClickListener {

	private AboutProject project;
	
	AboutCheckUpdateListener(AboutProject project) {
		this.project = project;
	}

	@Override
	public final void onClick(View v) {
		// The AboutProject is used directly as the Context, so it must be a Context subtype.
		Context context = project;
		// 打开版本信息界面
		try {
			ShareManager.getInstance(context).openUrl(
					ShareConfigParser.loadShareConfig(context
							.getApplicationContext()).getUpdateUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
