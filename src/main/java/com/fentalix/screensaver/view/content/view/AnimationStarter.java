/*
 * Runnable that NotifyImageView's handler posts; when it runs, it starts the animation held in
 * that view's pendingAnimation field.
 */
package com.fentalix.screensaver.view.content.view;

final class AnimationStarter implements Runnable {
	private NotifyImageView notifyImageView;
	
	AnimationStarter(NotifyImageView notifyImageView) {
		this.notifyImageView = notifyImageView;
	}
	
	public final void run() {
		notifyImageView.startAnimation(notifyImageView.pendingAnimation);
	}
	
}
