package com.fentalix.settings.view;

/**
 * Style values of the settings controls: a settings screen writes them in onCreate, and the
 * controls in settings.view and settings.layout read them when they are created.
 * Colour pairs are {enabled, disabled} and buttonTextColor is one colour value; the other int
 * values without "Colors" or "Size" are drawable ids.
 */
public class DrawableResources {
	/**
	 * All values start at zero, so a control built before a screen writes them gets size 0 and id
	 * 0.
	 */
	public static int titleTextSize;
	/**
	 * Each colour array needs two entries to match the two-state lists the controls build.
	 */
	public static int[] titleTextColors;
	public static int messageTextSize;
	public static int[] messageTextColors;
	public static int[] itemTitleColors;
	public static int[] buttonTextColors;
	public static int buttonTextSize;
	public static int buttonTextColor;
	public static int dialogMessageBg;
	public static int dialogTitleBg;
	public static int checkboxBg;
	public static int radioButtonBg;
	public static int buttonBg;
	public static int arrowIcon;
}
