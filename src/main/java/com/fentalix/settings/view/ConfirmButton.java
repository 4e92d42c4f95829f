/*
 * Button styled from DrawableResources at creation; in the colour list the empty state set matches
 * any state, so the first colour applies when enabled and the second otherwise.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Button;

/** 设置对话框底部的“确定”按钮。 */
public class ConfirmButton extends Button {
	public ConfirmButton(Context context) {
		super(context);
		setBackgroundResource(DrawableResources.buttonBg);
		setTextSize(DrawableResources.buttonTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.buttonTextColors));
	}
}
