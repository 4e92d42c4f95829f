/*
 * Re-runs the activity's content loading when the retry button is clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

/**
 * 重试按钮事件监听器
 *
 */
final class LoadNetRetryListener implements View.OnClickListener {

	private LoadNetResourceActivity activity;

	LoadNetRetryListener(LoadNetResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadContent();
	}
}
