/*
 * Runnable that cancels the Toast held by the ToastHelper it was given.
 */
package com.fentalix.screensaver.view.content.view;

final class ToastCanceler implements Runnable {
	private ToastHelper helper;
	ToastCanceler(ToastHelper helper) {
		this.helper = helper;
	}
	
	
	public final void run() {
		helper.toast.cancel();
	}
}
