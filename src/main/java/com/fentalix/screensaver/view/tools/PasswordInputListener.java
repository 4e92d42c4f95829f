/*
 * Receives the password when it fills up and when OK is pressed.
 */
package com.fentalix.screensaver.view.tools;

public interface PasswordInputListener {

	void onComplete(String in);

	void onSubmit(String in);

}
