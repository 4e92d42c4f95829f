/*
 * Keeps one Toast per helper. The first call creates it, and later calls swap the text and show it
 * again, so rapid messages replace each other instead of queueing up.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class ToastHelper {
	Toast toast;
	private Handler handler = new Handler();
	private Runnable hideRunnable = new ToastCanceler(this);
	
	public final void showToast(Context context, String message) {
		// Any pending ToastCanceler post is dropped before showing.
		handler.removeCallbacks(hideRunnable);
		if(toast != null) {
			toast.setText(message);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}

		toast.show();
	}
}
