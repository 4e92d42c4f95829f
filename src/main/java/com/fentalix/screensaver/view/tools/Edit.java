/*
 * EditText that centers its text and keeps the android:maxLength value it was inflated with, so a
 * container can read how many characters this box holds.
 */
package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class Edit extends EditText {

	private int maxLength;

	public Edit(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Falls back to 1 when the layout sets no maxLength.
		maxLength = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "maxLength", 1);
		setGravity(Gravity.CENTER);
	}

	public final int getMaxLength() {
		return maxLength;
	}

	public final void setTextAndMoveCursor(String text) {
		super.setText(text);
		setSelection(getText().length());
	}

}
