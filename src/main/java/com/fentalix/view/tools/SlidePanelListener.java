package com.fentalix.view.tools;

/**
 * Called after a panel's open or close animation ends.
 */
public interface SlidePanelListener {
	void onPanelOpened(SlidePanel slidePanel);
	void onPanelClosed(SlidePanel slidePanel);
}
