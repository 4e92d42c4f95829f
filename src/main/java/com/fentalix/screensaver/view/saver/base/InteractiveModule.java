package com.fentalix.screensaver.view.saver.base;

/**
 * A view of the full-mode ScreenSaverLayout: it hears the touches of the hot areas and takes the
 * info centre's value named by its information key.
 */
public interface InteractiveModule {

	/**
	 * The name of the info item (time, date, week, net, weather ...) this module shows, or null.
	 */
	String getInformationKey();

	void onActivityStart();

	void destroy();

	/**
	 * Only the down event names the hot area; the move and release events that follow carry no
	 * key.
	 */
	void onTouchDown(String hotAreaKey, int x, int y);

	void onTouchMove(int x, int y);

	void onTouchRelease();

	void onItemEnter(String label);

	void onItemLeave();
}
