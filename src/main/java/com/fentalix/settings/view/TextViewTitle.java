/*
 * Uses the title text size and titleTextColors; ArrowBigLayout's setEnabled override switches it
 * between the pair's two colours.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** 设置行的标题：颜色随 enabled 状态变化。 */
public class TextViewTitle extends TextView {
	public TextViewTitle(Context context) {
		super(context);
		setTextSize(DrawableResources.titleTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.titleTextColors));
	}
}
