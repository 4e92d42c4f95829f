/*
 * Receives the DownloadTask that has finished; TaskQueue implements it to start waiting tasks.
 */
package com.fentalix.controler.tools.download;

public interface TaskFinishListener {
	public void onTaskFinished(DownloadTask task);
}
