/*
 * Holds the password as one string and redraws the Edit children from it after every change.
 * append, deleteLast and clear edit the string and updateEdits spreads it over the children by
 * their maxLength; onAttachedToWindow sums those limits into totalLength, which caps append, so
 * the total is zero until the view is attached.
 */
package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of Edit children showing one password split across them. Input comes only through append,
 * deleteLast and clear.
 */
public class PasswordEdit extends LinearLayout implements View.OnTouchListener {

	private int totalLength;
	private String password = "";

	public PasswordEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Edit getEdit(int index) {
		return (Edit) super.getChildAt(index);
	}

	/**
	 * pos is the password offset where child i starts; each child starting at or before the
	 * password's end requests focus, so the last of them keeps it. With two children of 4 and a
	 * 5-character password, both request and the second holds focus.
	 */
	private void updateEdits() {
		String remaining = password;
		int pos = 0;
		for (int i = 0; i < getChildCount(); i++) {
			Edit edit = getEdit(i);
			int maxLength = edit.getMaxLength();
			int length = maxLength;

			if (this.password.length() >= pos)
				edit.requestFocus();

			pos += length;
			if (length >= remaining.length()) {
				length = remaining.length();
			}
			edit.setTextAndMoveCursor(remaining);
			remaining = remaining.substring(length);
		}
	}

	public final void deleteLast() {
		if (password.length() > 0) {
			password = password.substring(0, password.length() - 1);
			updateEdits();
		}
	}

	public final void append(String suffix) {
		if (password.length() < totalLength) {
			password = password + suffix;
			updateEdits();
		}
	}

	public final void setPasswordVisible(boolean visible) {
		for (int i = 0; i < getChildCount(); i++) {
			Edit edit = getEdit(i);
			if (visible) {
				edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				edit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}

	public final void clear() {
		if (password.length() > 0) {
			password = "";
			updateEdits();
		}
	}

	public final String getPassword() {
		return password;
	}

	public final int getTotalLength() {
		return totalLength;
	}

	@Override
	public View getChildAt(int index) {
		return getEdit(index);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		totalLength = 0;
		for (int i = 0; i < getChildCount(); i++) {
			Edit edit = getEdit(i);
			edit.setOnTouchListener(this);
			totalLength += edit.getMaxLength();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
