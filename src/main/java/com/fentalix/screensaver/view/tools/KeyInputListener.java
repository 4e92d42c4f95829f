/*
 * Receives the code string of a tapped or long-pressed key.
 */
package com.fentalix.screensaver.view.tools;

public interface KeyInputListener {

    void onKey(String code);

}
