package com.fentalix.view.tools;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Finishes a panel's opening animation. It zeroes the panel's margins so the panel rests at its
 * aligned place, marks it open (state 0), and notifies the panel's listener.
 */
final class OpenedListener implements Animation.AnimationListener {
	
	private SlidePanel panel;
	
	OpenedListener(SlidePanel p) {
		panel = p;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// A panel released with its screen has nothing left to move.
		if (panel.panelView == null)
			return;
		// Removes the fill-after translation before the zero margins apply, so the panel does not
		// stay shifted by the offset.
		panel.panelView.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.panelView.getLayoutParams();
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 0;
		panel.panelView.setLayoutParams(params);
		panel.state = 0;
		if (panel.listener != null)
			panel.listener.onPanelOpened(panel);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
