/*
 * Maps coordinates between a fixed design size and the screen size a subclass reports for the
 * default display, using integer multiply-then-divide in both directions.
 */
package com.fentalix.view.tools.anim;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public abstract class LayoutConverter
{
	private Display display;
	private int designWidth;
	private int designHeight;
	private int screenWidth;
	private int screenHeight;

	public LayoutConverter(Context context)
	{
		this.display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	// Screen height that design coordinates are scaled to
	public abstract int heightOf(Display display);

	// Screen width that design coordinates are scaled to
	public abstract int widthOf(Display display);

	public final int scaleX(int x)
	{
		// Requires setDesignSize first, because the design width is the divisor. For example,
		// design 480, screen 720 and x 100 give 72000 / 480 = 150.
		return x * this.screenWidth / this.designWidth;
	}

	public final int scaleY(int y)
	{
		return y * this.screenHeight / this.designHeight;
	}

	public final void setDesignSize(int height, int width)
	{
		this.designHeight = height;
		this.designWidth = width;
		// The screen size is read only here, so a later display change needs another call.
		this.screenWidth = widthOf(this.display);
		this.screenHeight = heightOf(this.display);
	}

	public final int unscaleX(int x)
	{
		// Truncation makes the round trip lossy: with the sizes above, 101 scales to 151, which
		// unscales to 100.
		return x * this.designWidth / this.screenWidth;
	}

	public final int unscaleY(int y)
	{
		return y * this.designHeight / this.screenHeight;
	}
}
