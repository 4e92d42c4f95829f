/*
 * Builds a password keyboard view that checks typed input against the stored lock password, and
 * also hosts a static parser for market message XML. The Context constructor inflates the
 * keyboard, registers this object as its input listener and disables its submit key. loadPassword
 * must run before input is checked: password stays null until then, and no input equals null. A
 * match calls the unlock listener's onDeciphering; a mismatch shows a long toast.
 */
package com.fentalix.screensaver.view.content.welcome.market;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.saver.DecipherListener;
import com.fentalix.screensaver.view.tools.PasswordInputListener;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceLookup;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class PasswordUnlocker implements PasswordInputListener {
	private PasswordKeyboard keyboard;
	private DecipherListener unlockListener;
	private String password;
	private Context context;

	/**
	 * Leaves keyboard and context null, so getView returns null on such an instance.
	 */
	public PasswordUnlocker() {
	}

	public PasswordUnlocker(Context context) {
		this.context = context;

		// 创建密码键盘
		keyboard = (PasswordKeyboard) View.inflate(context,
				ResourceLookup.getLayoutId(context, "layout_password_keyboard"),
				null);

		keyboard.setInputListener(this);
		keyboard.setSubmitEnabled(false);
	}

	/**
	 * Walks the pull parser events and keeps only the text of a firstpicture tag; firsttext and
	 * firsturl text is read and dropped. If several firstpicture tags occur, the last one wins.
	 * Any exception is printed and the message built so far is returned, so the result can be
	 * non-null with a null picture. Null comes back only when the parser fails before the message
	 * object exists.
	 */
	public static MarketMessage parseMessage(InputStream is) {
		MarketMessage message = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int type = parser.getEventType();

			message = new MarketMessage();

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					// nextText leaves the parser on the matching end tag, so the later name checks
					// in this case see the same name and do not match.
					if ("firsttext".equals(parser.getName())) {
						parser.nextText();
					}

					if ("firstpicture".equals(parser.getName())) {
						String firstpicture = parser.nextText();
						message.setPicture(firstpicture);

					}

					if ("firsturl".equals(parser.getName())) {
						parser.nextText();
					}

					break;

				case XmlPullParser.TEXT:
					break;

				case XmlPullParser.END_TAG:
					parser.getName();
					break;

				default:
					break;
				}

				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return message;
	}

	public void loadPassword() {
		// ScreenSaverActivity calls this on each resume, so a password changed in settings takes
		// effect without rebuilding the view.
		password = SettingsStore.getInstance(context).getString("lock_password");
	}

	public void setUnlockListener(DecipherListener unlockListener) {
		this.unlockListener = unlockListener;
	}

	public View getView() {
		return keyboard;
	}

	public void release() {
		unlockListener = null;
		keyboard = null;
		context = null;
	}

	@Override
	public void onComplete(String input) {
		// input must be non-null; a null password matches nothing, so the toast shows.
		if (input.equals(password)) {
			if (unlockListener != null) {
				unlockListener.onDeciphering();
			}
		} else {
			Toast.makeText(keyboard.getContext(), "密码错误，请重试！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSubmit(String input) {
		// Same check as onComplete, reached through the submit key instead of a completed entry.
		if (input.equals(password)) {
			if (unlockListener != null) {
				unlockListener.onDeciphering();
			}
		} else {
			Toast.makeText(keyboard.getContext(), "密码错误，请重试！",
					Toast.LENGTH_LONG).show();
		}
	}
}
