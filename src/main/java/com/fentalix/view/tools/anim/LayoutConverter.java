package com.fentalix.view.tools.anim;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Maps design coordinates to screen pixels and back.
 */
public abstract class LayoutConverter
{
	private Display display;
	private int designWidth;
	private int designHeight;
	private int screenWidth;
	private int screenHeight;

	public LayoutConverter(Context paramContext)
	{
		this.display = ((WindowManager) paramContext
				.getSystemService("window")).getDefaultDisplay();
	}

	// Screen height that design coordinates are scaled to
	public abstract int heightOf(Display paramDisplay);

	// Screen width that design coordinates are scaled to
	public abstract int widthOf(Display paramDisplay);

	public final int scaleX(int paramInt)
	{
		// Multiplies before dividing, so integer precision is kept: design width 480, screen width
		// 720, scaleX(100) = 150.
		return paramInt * this.screenWidth / this.designWidth;
	}

	public final int scaleY(int paramInt)
	{
		return paramInt * this.screenHeight / this.designHeight;
	}

	/**
	 * Takes height first, then width. It must run before any scaling, or the design and screen
	 * sizes are zero and division fails.
	 */
	public final void setDesignSize(int paramInt1, int paramInt2)
	{
		this.designHeight = paramInt1;
		this.designWidth = paramInt2;
		this.screenWidth = widthOf(this.display);
		this.screenHeight = heightOf(this.display);
	}

	public final int unscaleX(int paramInt)
	{
		return paramInt * this.designWidth / this.screenWidth;
	}

	public final int unscaleY(int paramInt)
	{
		return paramInt * this.designHeight / this.screenHeight;
	}
}
