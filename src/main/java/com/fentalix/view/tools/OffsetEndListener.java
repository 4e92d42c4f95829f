package com.fentalix.view.tools;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Finishes the content view's opening animation by turning its temporary translation into layout
 * margins. The content then stays displaced by the panel's full width or height after the
 * animation is cleared.
 */
final class OffsetEndListener implements Animation.AnimationListener {
	
	private SlidePanel panel;
	
	OffsetEndListener(SlidePanel p) {
		panel = p;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// A panel released with its screen has nothing left to move.
		if (panel.panelView == null)
			return;
		// The fill-after translation is removed before the margins take its place; otherwise the
		// shift would be applied twice.
		panel.contentView.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.contentView.getLayoutParams();
		// For direction 0 and a panel 300 px wide, this sets leftMargin to -300 and rightMargin to
		// 300, so the content moves 300 px left.
		switch (panel.direction) {
		case 0:
			params.leftMargin = -panel.panelView.getWidth();
			params.rightMargin = panel.panelView.getWidth();
			break;
		case 2:
			params.leftMargin = panel.panelView.getWidth();
			params.rightMargin = -panel.panelView.getWidth();
			break;
		case 1:
			params.topMargin = -panel.panelView.getHeight();
			params.bottomMargin = panel.panelView.getHeight();
			break;
		case 3:
			params.topMargin = panel.panelView.getHeight();
			params.bottomMargin = -panel.panelView.getHeight();
			break;
		}
		panel.contentView.setLayoutParams(params);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
