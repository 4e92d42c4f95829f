/*
 * Declares a single no-argument callback, onDeciphering, for implementers.
 */
package com.fentalix.screensaver.view.saver;

/**
 * 操作监听
 *
 */
public interface DecipherListener {

	void onDeciphering();
}
