/*
 * Builds the button's half-turn animations: open rotates from 0 to 180 degrees and close from 180
 * back to 0, both through one helper that sets the shared pivot and timing.
 */
package com.fentalix.weather.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 界面按钮的开合动画：菜单或背景面板打开时按钮转过半圈并停住，关闭时转回原位
 */
public final class AnimationFactory {

	private AnimationFactory() {
	}

	public static Animation openAnimation() {
		return rotate(0f, 180f);
	}

	public static Animation closeAnimation() {
		return rotate(180f, 0f);
	}

	private static Animation rotate(float from, float to) {
		// A pivot of 0.5 relative to self is the view's centre, so the button turns in place.
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		// Fill-after keeps the final angle; without it the view would jump back to 0 degrees once
		// the 300 ms run ends.
		animation.setFillAfter(true);
		return animation;
	}
}
