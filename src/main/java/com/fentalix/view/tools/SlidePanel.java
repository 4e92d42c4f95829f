/*
 * Slides a panel view in from one edge of a RelativeLayout while pushing a content view aside,
 * driven by method calls, clicks or swipes. attach must run first: it takes both views and infers
 * the opening direction and hidden offset from the panel's alignment rule and margin. open and
 * close start paired translate animations and set state to 2. Their end listeners then turn each
 * translation into margins, set state to 0 or 1 and notify the SlidePanelListener.
 */
package com.fentalix.view.tools;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public final class SlidePanel implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Largest ratio of sideways to main-axis movement that still counts as a straight swipe.
	 */
	private static final double kDetectSpeed = 0.8;
	/**
	 * A swipe must move at least this many pixels on one axis or the other.
	 */
	private static final float kMinMoveLen = 150f;
	
	/**
	 * Touch-down position, written on ACTION_DOWN and read by detectDirection on ACTION_UP.
	 */
	private float downX, downY;
	
	// 0 = open, 1 = closed, 2 = animating
	int state = 1;
	View contentView;
	View panelView;
	SlidePanelListener listener = null;
	
	private Animation.AnimationListener contentEndListener = new OffsetEndListener(this);
	private Animation.AnimationListener resetEndListener = new ResetMarginsListener(this);
	private Animation.AnimationListener openEndListener = new OpenedListener(this);
	private Animation.AnimationListener closeEndListener = new ClosedListener(this);
	
	// Opening direction: 0 = left, 1 = up, 2 = right, 3 = down
	int direction = 0;
	public int duration = 1000;
	/**
	 * How far the panel is pushed out of view while closed; the value -1 makes open measure it
	 * from the panel's width or height.
	 */
	int offset = 0;
	
	// Returns the swipe direction (0 left, 1 up, 2 right, 3 down) or -1 if the move is too short or diagonal
	private int detectDirection(MotionEvent me) {
		// Examples: a move of (200, 100) has a ratio of 0.5 and returns 2; (200, 180) has a ratio
		// of 0.9 and returns -1; (100, -120) stays under 150 on both axes and returns -1. Each
		// ratio is taken only when its divisor is the larger of the two, so neither divisor is
		// zero.
		float x2 = me.getX() - downX, y2 = me.getY() - downY;
		if (x2 < kMinMoveLen && x2 > -kMinMoveLen && y2 < kMinMoveLen && y2 > -kMinMoveLen)
			return -1;
		else if (Math.abs(x2) > Math.abs(y2) 
				&& y2 / x2 < kDetectSpeed && y2 / x2 > -kDetectSpeed) {
			if (x2 > 0) return 2;
			else return 0;
		} else if (Math.abs(x2) < Math.abs(y2) 
				&& x2 / y2 < kDetectSpeed && x2 / y2 > -kDetectSpeed) {
			if (y2 > 0) return 3;
			else return 1;
		} else return -1;
	}
	
	public final void open() {
		Animation contentAnimation = null;
		Animation panelAnimation = null;
		if (state == 1) {
			// Measures the panel now; setOffset also moves the panel to its hidden position at
			// that distance.
			if (offset == -1) {
				if (direction == 0 || direction == 2)
					setOffset(panelView.getWidth());
				else 
					setOffset(panelView.getHeight());
			} 
			// The panel slides toward its aligned place by offset, and the content moves by the
			// panel's full width or height in the same direction.
			panelView.setVisibility(View.VISIBLE);
			switch (direction) {
			case 0:
				contentAnimation = new TranslateAnimation(0, -panelView.getWidth(), 0, 0);
				panelAnimation = new TranslateAnimation(0, -offset, 0, 0);
				break;
			case 2:
				contentAnimation = new TranslateAnimation(0, panelView.getWidth(), 0, 0);
				panelAnimation = new TranslateAnimation(0, offset, 0, 0);
				break;
			case 1:
				contentAnimation = new TranslateAnimation(0, 0, 0, -panelView.getHeight());
				panelAnimation = new TranslateAnimation(0, 0, 0, -offset);
				break;
			case 3:
				contentAnimation = new TranslateAnimation(0, 0, 0, panelView.getHeight());
				panelAnimation = new TranslateAnimation(0, 0, 0, offset);
				break;
			}
			contentAnimation.setAnimationListener(contentEndListener);
			contentAnimation.setDuration(duration);
			contentAnimation.setFillAfter(true);
			contentView.postInvalidate();
			contentView.startAnimation(contentAnimation);
			panelAnimation.setAnimationListener(openEndListener);
			panelAnimation.setDuration(duration);
			panelAnimation.setFillAfter(true);
			panelView.startAnimation(panelAnimation);
			// While state is 2, open and close calls are ignored until the panel's end listener
			// sets 0 or 1.
			state = 2;
		}
	}
	
	public final void close() {
		Animation contentAnimation = null;
		Animation panelAnimation = null;
		// Only an open panel closes, and each translation below reverses the one that open used.
		if (state == 0) {
			switch (direction) {
			case 0:
				contentAnimation = new TranslateAnimation(0, panelView.getWidth(), 0, 0);
				panelAnimation = new TranslateAnimation(0, offset, 0, 0);
				break;
			case 2:
				contentAnimation = new TranslateAnimation(0, -panelView.getWidth(), 0, 0);
				panelAnimation = new TranslateAnimation(0, -offset, 0, 0);
				break;
			case 1:
				contentAnimation = new TranslateAnimation(0, 0, 0, panelView.getHeight());
				panelAnimation = new TranslateAnimation(0, 0, 0, offset);
				break;
			case 3:
				contentAnimation = new TranslateAnimation(0, 0, 0, -panelView.getHeight());
				panelAnimation = new TranslateAnimation(0, 0, 0, -offset);
				break;
			}
			contentAnimation.setAnimationListener(resetEndListener);
			contentAnimation.setDuration(duration);
			contentAnimation.setFillAfter(true);
			contentView.postInvalidate();
			contentView.startAnimation(contentAnimation);
			panelAnimation.setAnimationListener(closeEndListener);
			panelAnimation.setDuration(duration);
			panelAnimation.setFillAfter(true);
			panelView.startAnimation(panelAnimation);
			state = 2;
		}
	}
	
	/**
	 * Stores the distance and shifts the panel that far against its opening direction. For
	 * example, direction 2 with 200 gives leftMargin -200 and rightMargin 200.
	 */
	public final void setOffset(int off) {
		offset = off;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
		switch (direction) {
		case 0:
			params.leftMargin = offset;
			params.rightMargin = -offset;
			break;
		case 2:
			params.leftMargin = -offset;
			params.rightMargin = offset;
			break;
		case 1:
			params.topMargin = offset;
			params.bottomMargin = -offset;
			break;
		case 3:
			params.topMargin = -offset;
			params.bottomMargin = offset;
			break;
		}
		panelView.setLayoutParams(params);
	}
	
	public final void attach(View content, View panel) {
		panelView = panel;
		contentView = content;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)panelView.getLayoutParams();
		// A panel aligned to the parent's left opens by sliding right (direction 2), and its right
		// margin becomes the offset; the other edges follow the same pattern. With none of these
		// rules, direction and offset keep their previous values.
		if (params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
			direction = 2;
			offset = params.rightMargin;
		} else if (params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
			direction = 0;
			offset = params.leftMargin;
		} else if (params.getRules()[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE) {
			direction = 3;
			offset = params.bottomMargin;
		} else if (params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
			direction = 1;
			offset = params.topMargin;
		}
	}
	
	public final void setListener(SlidePanelListener l) {
		listener = l;
	}
	
	@Override
	public final void onClick(View v) {
		close();
	}

	@Override
	public final boolean onTouch(View v, MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = me.getX();
			downY = me.getY();
			break;
		case MotionEvent.ACTION_UP:
			int dir = detectDirection(me);
			// A swipe along the opening direction opens the panel, and a swipe against it closes
			// the panel.
			if (direction == 2 && dir == 2
					|| direction == 0 && dir == 0
					|| direction == 1 && dir == 1
					|| direction == 3 && dir == 3) 
				open();
			else if (direction == 2 && dir == 0
					|| direction == 0 && dir == 2
					|| direction == 1 && dir == 3
					|| direction == 3 && dir == 1) 
				close();
			break;
		}
		// Returns false, so the touch is not consumed here.
		return false;
	}
	
	// Returns true only when the gesture opened or closed the panel
	public final boolean handleTouch(MotionEvent me) {
		boolean ret = false;
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = me.getX();
			downY = me.getY();
			break;
		case MotionEvent.ACTION_UP:
			int dir = detectDirection(me);
			if (direction == 2 && dir == 2
					|| direction == 0 && dir == 0
					|| direction == 1 && dir == 1
					|| direction == 3 && dir == 3) {
				open();
				// ret becomes true whenever the swipe matches, even if state makes open or close
				// do nothing.
				ret = true;
			} else if (direction == 2 && dir == 0
					|| direction == 0 && dir == 2
					|| direction == 1 && dir == 3
					|| direction == 3 && dir == 1) {
				close();
				ret = true;
			}
			break;
		default:
			break;
		}
		return ret;
	}
	
	public final void toggle() {
		// This acts as a toggle: from closed, open sets state to 2, so close is skipped. From
		// open, open is skipped and close runs. While animating, neither call runs.
		open();
		close();
	}
	
	/**
	 * An animation still running ends later; its end listener then finds these fields null and
	 * does nothing.
	 */
	public final void release() {
		panelView = null;
		contentView = null;
		listener = null;
	}
	
}
