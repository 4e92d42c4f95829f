/*
 * Checks a drawn gesture pattern while the user sets one. Starting a stroke disables the confirm
 * button and shows a hint. A finished stroke is stored on the activity and either enables the
 * button or marks the pattern wrong.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.view.tools.LockPatternModuleSaver.DisplayMode;
import com.fentalix.screensaver.view.tools.OnPatternListener;

/**
 * 手势视图监听器
 *
 */
final class LockPatternSetListener implements OnPatternListener {

	private LockPatternSetActivity activity;

	LockPatternSetListener(LockPatternSetActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onPatternDetected(String pattern) {
		// The pattern is stored even when it is too short.
		activity.pattern = pattern;
		// 当连接数小于4的时候，按钮不可以点击
		if (activity.pattern.length()>=4){
			activity.confirmButton.setEnabled(true);
		} else {
			activity.lockPattern.setDisplayMode(DisplayMode.Wrong);
			activity.notifyText.setText("至少连接4个点，请重试");
		}
	}

	@Override
	public final void onPatternStart() {
		activity.notifyText.setText("完成后松开手指");
		activity.confirmButton.setEnabled(false);
	}
}
