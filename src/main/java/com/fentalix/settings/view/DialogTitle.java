/*
 * Text view with the dialog title background and title text size; of the item title colour pair,
 * the first is for enabled and the second for any other state.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** 设置对话框的标题栏。 */
public class DialogTitle extends TextView {
	public DialogTitle(Context context) {
		super(context);
		setBackgroundResource(DrawableResources.dialogTitleBg);
		setTextSize(DrawableResources.titleTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.itemTitleColors));
	}
}
