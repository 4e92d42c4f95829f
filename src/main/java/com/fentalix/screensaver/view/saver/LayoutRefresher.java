package com.fentalix.screensaver.view.saver;

/**
 * 模块内容动画刷新
 *
 */
final class LayoutRefresher implements Runnable {

	LayoutRefresher(SSLayout layout) {
		this.layout = layout;
	}

	private SSLayout layout;

	@Override
	public final void run() {
		// Invalidates, then queues itself again after 10 ms, so it repeats until removed.
		layout.postInvalidate();
		layout.postDelayed(this, 10);
	}
}
