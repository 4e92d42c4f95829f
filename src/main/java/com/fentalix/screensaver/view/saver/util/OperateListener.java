package com.fentalix.screensaver.view.saver.util;

/**
 * 热区操作：0 解锁，1 短信，2 拨号，3 相机。
 */
public interface OperateListener {
	/**
	 * This interface defines no constants for these codes.
	 */
	void operate(int code);
}
