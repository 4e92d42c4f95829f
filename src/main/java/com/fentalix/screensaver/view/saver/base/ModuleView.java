package com.fentalix.screensaver.view.saver.base;

import com.fentalix.screensaver.view.saver.ScreenSaverLayout;

/**
 * A module that ScreenSaverLayout.addModule hands its layout and starts.
 */
public interface ModuleView {

	/**
	 * Matched to a Concern name ignoring case; a null or unmatched key registers nothing.
	 */
	String getInformationKey();

	void setLayout(ScreenSaverLayout layout);

	void start();
}
