package com.fentalix.settings.view;

/**
 * 设置界面控件的样式值：设置界面在 onCreate 中写入，本包的控件在创建时读取。
 * Colour pairs are {enabled, disabled}; the int values without "Colors" are drawable ids.
 */
public class DrawableResources {
	public static int titleTextSize;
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
