package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts the given key-listening view into a small window of its own while the lock shows, so the
 * keys go to that view's OnKeyListener (show on resume, hide on pause).
 */
public class TouchCatcher {
	private View view;
	private WindowManager windowManager;
	private boolean shown = false;

	public void attach(View view) {
		this.view = view;
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		windowManager = (WindowManager) view.getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	public void show() {
		// shown keeps the view from being added twice, which WindowManager rejects.
		if (view == null || shown) {
			return;
		}
		// A 1x1 transparent window only needs focus: FLAG_NOT_TOUCH_MODAL passes touches outside
		// it to the windows behind, and FLAG_SHOW_WHEN_LOCKED keeps it above the keyguard.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.TRANSPARENT);
		windowManager.addView(view, params);
		view.requestFocus();
		shown = true;
	}

	public void hide() {
		if (shown) {
			windowManager.removeView(view);
			shown = false;
		}
	}

	public void release() {
		hide();
		view = null;
		windowManager = null;
	}
}
