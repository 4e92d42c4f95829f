/*
 * Gallery that turns each fling into a single left or right key press, so one swipe moves exactly
 * one item however fast it is.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 主要用来重写onFling()
 */
public class DetialGallery extends Gallery {

	public DetialGallery(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

/**
 * 按滑动方向模拟方向键，每次滑动只翻一页。
 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
			int keyCode;
			// A finger moving right means the previous item (DPAD_LEFT); equal x positions count
			// as a move to the right.
			if (e2.getX() > e1.getX()) {
				keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			 //调用onKeyDown()
			return onKeyDown(keyCode, null);
			
		}
	
}
