/*
 * Clears the app's cache when the clear button is clicked, handing the AboutProject to
 * CacheCleaner.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.util.CacheCleaner;
import com.fentalix.screensaver.controler.content.ScreenContentManager;

/**
 * 清除缓存按钮点击事件监听
 *
 */
final class AboutClearListener implements View.OnClickListener {

	private AboutProject project;
	private final Context context;
	
	AboutClearListener(AboutProject project, Context context) {
		this.project = project;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		// 清除缓存
		ScreenContentManager.getInstance(context);
		// CacheCleaner receives the AboutProject, not the context field stored by the constructor.
		CacheCleaner.clear(project);
	}
}
