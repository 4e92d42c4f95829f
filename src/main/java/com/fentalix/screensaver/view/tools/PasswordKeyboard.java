/*
 * On attach, connects every Key in the keyboard rows to itself; onKey then turns each key code
 * into an edit of the PasswordEdit. Codes beginning with "cmd" are commands and any other code is
 * appended as text. The PasswordInputListener hears onComplete when an append makes the password
 * exactly full, and onSubmit when OK is pressed with a full password.
 */
package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalix.tool.ResourceLookup;

public class PasswordKeyboard extends LinearLayout implements KeyInputListener {

	private LinearLayout keyboardLayout;
	private PasswordEdit passwordEdit;
	private PasswordInputListener callback;

	public PasswordKeyboard(Context context, AttributeSet setAttrs) {
		super(context, setAttrs);
	}

	public final void setInputListener(PasswordInputListener callback) {
		this.callback = callback;
	}

	/**
	 * Shows or hides the OK key (the Key tagged "submit" in the layout); without it a full
	 * password is checked through onComplete only.
	 */
	public final void setSubmitEnabled(boolean enabled) {
		findViewWithTag("submit").setVisibility(enabled ? VISIBLE : GONE);
	}

	/**
	 * Shows or hides the "×" key (the Key tagged "close" in the layout, which clears the input).
	 */
	public final void setCloseButtonVisible(boolean visible) {
		findViewWithTag("close").setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	@Override
	public final void onKey(String code) {
		// cmd codes other than the three below are ignored.
		if (code.startsWith("cmd")) {
			if ("cmd_del".equals(code)) {
				passwordEdit.deleteLast();
			} else if ("cmd_ok".equals(code)) {
				// OK does nothing until every box is filled.
				if (passwordEdit.getPassword().length() >= passwordEdit
						.getTotalLength() && callback != null) {
					callback.onSubmit(passwordEdit.getPassword());
				}
			} else if ("cmd_del_all".equals(code)) {
				passwordEdit.clear();
			}
		} else {
			passwordEdit.append(code);
			// Checked after every append; since append adds nothing once full, the exact match
			// fires when the last box is filled.
			if (passwordEdit.getTotalLength() == passwordEdit.getPassword()
					.length() && callback != null) {
				callback.onComplete(passwordEdit.getPassword());
			}
		}
	}

	public final void setPasswordVisible(boolean visible) {
		// May be called before attachment, so the edit is looked up here if onAttachedToWindow has
		// not run yet.
		if (passwordEdit == null) {
			passwordEdit = (PasswordEdit) findViewById(ResourceLookup.getViewId(getContext(),
					"password_keyboard_edit"));
		}
		passwordEdit.setPasswordVisible(visible);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		keyboardLayout = (LinearLayout) findViewById(ResourceLookup.getViewId(getContext(),
				"password_keyboard_keyboard"));
		passwordEdit = (PasswordEdit) findViewById(ResourceLookup.getViewId(getContext(),
				"password_keyboard_edit"));
		// Every child of keyboardLayout must be a ViewGroup row and every child of a row a Key, or
		// the casts fail.
		for (int i = 0; i < keyboardLayout.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) keyboardLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				((Key) row.getChildAt(j)).setListener(this);
			}
		}
	}

}
