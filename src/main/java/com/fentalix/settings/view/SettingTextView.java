/*
 * Text view with the message text size and colour pair from DrawableResources, the first colour
 * for enabled and the second otherwise.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** 设置对话框正文中的文字。 */
public class SettingTextView extends TextView {
	public SettingTextView(Context context) {
		super(context);
		setTextSize(DrawableResources.messageTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.messageTextColors));
	}
}
