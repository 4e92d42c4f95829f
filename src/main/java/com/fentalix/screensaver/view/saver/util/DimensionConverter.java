/*
 * Scales coordinates from the ScreenSize design space to the real display; init must run once with
 * a Context before the scale reflects the device.
 */
package com.fentalix.screensaver.view.saver.util;

import android.content.Context;

import com.fentalix.screensaver.view.tools.ScreenSize;

/**
 * 把 ScreenSize（480x800）的设计坐标换算成屏幕像素，供热区和点击区域使用。
 */
public final class DimensionConverter {
	/**
	 * Start at the design size, so until init runs both conversions return their input unchanged.
	 */
	public static int screenWidth = ScreenSize.width;
	public static int screenHeight = ScreenSize.height;

	private DimensionConverter() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void init(Context context) {
		screenWidth = getScreenWidth(context);
		screenHeight = getScreenHeight(context);
	}

	public static int convertX(int x) {
		// Multiplies before dividing so only the final fraction is lost; if the design width is
		// 480 and the screen is 1080 wide, x 100 gives 108000 / 480 = 225.
		return x * screenWidth / ScreenSize.width;
	}

	public static int convertY(int y) {
		return y * screenHeight / ScreenSize.height;
	}
}
