/*
 * Finishes the LSActivity when its close button is clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

/**
 * 关闭按钮事件监听器
 *
 */
final class LSCloseListener implements View.OnClickListener {

	private LSActivity activity;
	
	LSCloseListener(LSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
