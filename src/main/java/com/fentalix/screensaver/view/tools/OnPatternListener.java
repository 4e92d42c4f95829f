/*
 * Receives the start of a drawn pattern and its finished digit string.
 */
package com.fentalix.screensaver.view.tools;

public interface OnPatternListener {

    void onPatternStart();

    void onPatternDetected(String callbackText);

}
