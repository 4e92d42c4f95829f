/*
 * Uses the message text size and colour pair, so a disabled row's summary switches to the pair's
 * second colour.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** 设置行标题下的说明文字。 */
public class TextViewSummary extends TextView {
	public TextViewSummary(Context context) {
		super(context);
		setTextSize(DrawableResources.messageTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.messageTextColors));
	}
}
