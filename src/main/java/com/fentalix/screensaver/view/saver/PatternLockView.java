/*
 * Wires a pattern keyboard layout to this listener. The LockPatternModuleSaver reports when
 * drawing starts and when a pattern is finished. onPatternDetected then compares the input with
 * the pattern loaded from SettingsStore.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.screensaver.view.tools.OnPatternListener;
import com.fentalix.tool.ResourceLookup;

/**
 * 图案解锁面板: compares the drawn pattern with the stored lock_pattern and tells the unlock
 * listener on a match.
 */
public class PatternLockView implements OnPatternListener {
	private View view;
	private LockPatternModuleSaver patternView;
	private TextView hintText;
	private DecipherListener unlockListener;
	private String pattern;
	private Context context;

	public PatternLockView(Context context) {
		this.context = context;

		// 创建图案键盘
		view = View.inflate(context,
				ResourceLookup.getLayoutId(context, "layout_pattern_keyboard"), null);
		hintText = (TextView) view.findViewById(ResourceLookup.getId(context,
				"pattern_keyboard_text"));
		patternView = (LockPatternModuleSaver) view.findViewById(ResourceLookup
				.getId(context, "pattern_keyboard_keyboard"));
		patternView.setOnPatternListener(this);
	}

	/**
	 * Until this runs, pattern is null and every input counts as wrong.
	 */
	public void loadPattern() {
		pattern = SettingsStore.getInstance(context).getString("lock_pattern");
	}

	public void setUnlockListener(DecipherListener unlockListener) {
		this.unlockListener = unlockListener;
	}

	public View getView() {
		return view;
	}

	/**
	 * Drops the listener and view references; getView returns null afterwards.
	 */
	public void release() {
		unlockListener = null;
		patternView = null;
		view = null;
		context = null;
	}

	@Override
	public void onPatternStart() {
		hintText.setText("完成后松开手指");
	}

	@Override
	public void onPatternDetected(String input) {
		// input.equals is called on the input, so a null stored pattern never matches.
		if (input.equals(pattern)) {
			if (unlockListener != null) {
				unlockListener.onDeciphering();
			}
		} else {
			// Wrong mode marks the drawn pattern as wrong and the hint asks for a retry; nothing
			// in this class sets the mode back.
			patternView.setDisplayMode(LockPatternModuleSaver.DisplayMode.Wrong);
			hintText.setText("图案错误，请重试！");
		}
	}
}
