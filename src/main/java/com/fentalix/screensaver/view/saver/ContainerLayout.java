/*
 * RelativeLayout built only by XML inflation; ScreenSaverActivity finds instances to host its
 * music and unlock panels.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ContainerLayout extends RelativeLayout {
	
	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
