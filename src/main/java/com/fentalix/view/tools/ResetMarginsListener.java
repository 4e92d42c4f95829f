package com.fentalix.view.tools;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Finishes the content view's closing animation by clearing its translation and zeroing all four
 * margins. This undoes the displacement that OffsetEndListener set when the panel opened.
 */
final class ResetMarginsListener implements Animation.AnimationListener {
	
	private SlidePanel panel;
	
	ResetMarginsListener(SlidePanel p) {
		panel = p;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// A panel released with its screen has nothing left to move.
		if (panel.panelView == null)
			return;
		panel.contentView.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.contentView.getLayoutParams();
		// All four margins are reset because this listener never reads the direction.
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 0;
		panel.contentView.setLayoutParams(params);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
