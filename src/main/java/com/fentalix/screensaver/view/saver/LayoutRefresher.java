/*
 * Runnable that invalidates a view and reposts itself every 10 ms until removed from the view's
 * queue.
 */
package com.fentalix.screensaver.view.saver;

import android.view.View;

/**
 * 模块内容动画刷新 (SSLayout and ScreenSaverLayout)
 *
 */
final class LayoutRefresher implements Runnable {

	LayoutRefresher(View layout) {
		this.layout = layout;
	}

	private View layout;

	@Override
	public final void run() {
		layout.postInvalidate();
		layout.postDelayed(this, 10);
	}
}
