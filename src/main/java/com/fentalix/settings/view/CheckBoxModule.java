/*
 * Check box whose button drawable is the checkboxBg id read from DrawableResources when the box is
 * created.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.widget.CheckBox;

/** 设置行右侧的开关。 */
public class CheckBoxModule extends CheckBox {
	public CheckBoxModule(Context context) {
		super(context);
		setButtonDrawable(DrawableResources.checkboxBg);
	}
}
