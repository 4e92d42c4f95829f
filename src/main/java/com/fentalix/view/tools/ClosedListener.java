/*
 * Finishes a panel's closing animation: it moves the panel back to its hidden, offset position,
 * marks the panel closed (state 1) and tells the panel's listener.
 */
package com.fentalix.view.tools;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class ClosedListener implements Animation.AnimationListener {
	
	private SlidePanel panel;
	
	ClosedListener(SlidePanel p) {
		panel = p;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// A panel released with its screen has nothing left to move.
		if (panel.panelView == null)
			return;
		// Clearing the fill-after translation first keeps it from adding to the new margins, which
		// would push the panel twice as far.
		panel.panelView.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.panelView.getLayoutParams();
		// Uses the same margins as setOffset: for direction 0 with offset 300, the panel sits 300
		// px further right.
		switch (panel.direction) {
		case 0:
			params.leftMargin = panel.offset;
			params.rightMargin = -panel.offset;
			break;
		case 2:
			params.leftMargin = -panel.offset;
			params.rightMargin = panel.offset;
			break;
		case 1:
			params.topMargin = panel.offset;
			params.bottomMargin = -panel.offset;
			break;
		case 3:
			params.topMargin = -panel.offset;
			params.bottomMargin = panel.offset;
			break;
		}
		panel.panelView.setLayoutParams(params);
		panel.state = 1;
		if (panel.listener != null)
			panel.listener.onPanelClosed(panel);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
