package com.fentalix.tool;

import android.content.Context;

import com.fentalix.screensaver.view.content.storage.DirectoryManager;

/**
 * Tool start-up: hands the application context to the context-less helpers, so a start that does not
 * pass through the welcome screen (boot, screen off) finds them ready.
 */
public class ToolBootstrap {

	public ToolBootstrap(Context context) {
		// Stores the application context, so the static field never holds an activity.
		DirectoryManager.context = context.getApplicationContext();
	}
}
