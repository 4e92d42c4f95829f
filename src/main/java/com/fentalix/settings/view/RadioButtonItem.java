/*
 * Radio button whose button drawable, text size and enabled/disabled colours are read once from
 * DrawableResources when it is constructed.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RadioButton;

/** 选择对话框中的一个选项。 */
public class RadioButtonItem extends RadioButton {
	public RadioButtonItem(Context context) {
		super(context);
		setButtonDrawable(DrawableResources.radioButtonBg);
		setTextSize(DrawableResources.messageTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.messageTextColors));
	}
}
