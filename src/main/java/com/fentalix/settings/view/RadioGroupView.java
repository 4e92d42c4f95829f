/*
 * Plain RadioGroup subclass adding nothing beyond the Context constructor.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.widget.RadioGroup;

/** 选择对话框的选项组。 */
public class RadioGroupView extends RadioGroup {
	public RadioGroupView(Context context) {
		super(context);
	}
}
