/*
 * Edit field using the message text size and colours from DrawableResources; the empty state set
 * makes the second colour apply when disabled.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.EditText;

/** 文字设置对话框的输入框。 */
public class EditTextView extends EditText {
	public EditTextView(Context context) {
		super(context);
		setTextSize(DrawableResources.messageTextSize);
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} },
				DrawableResources.messageTextColors));
	}
}
