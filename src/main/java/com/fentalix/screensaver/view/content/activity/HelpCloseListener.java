/*
 * Finishes the help screen when its close button is clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

/**
 * 关闭按钮事件监听器
 *
 */
final class HelpCloseListener implements View.OnClickListener {

	private HelpProject project;
	
	HelpCloseListener(HelpProject project) {
		this.project = project;
	}
	
	@Override
	public final void onClick(View view) {
		project.finish();// 结束HelpActivity界面
	}
}
