/*
 * Button whose layout-declared code and long_code strings go to a KeyInputListener on tap and long
 * press respectively; nothing is sent until setListener is called.
 */
package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class Key extends Button implements View.OnClickListener,
		View.OnLongClickListener {

	private String code;
	private String longCode;
	private KeyInputListener listener;

	public Key(Context context, AttributeSet attrs) {
		super(context, attrs);

		code = attrs.getAttributeValue(null, "code");
		longCode = attrs.getAttributeValue(null, "long_code");

		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public final void setListener(KeyInputListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onKey(code);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.onKey(longCode);
		}
		// Returning true consumes the long press, so the click code is not also sent.
		return true;
	}

}
