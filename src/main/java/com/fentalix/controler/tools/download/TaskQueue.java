/*
 * Keeps one process-wide list of download tasks and a count of running ones, guarded by locking on
 * the list. enqueue adds a task unless one with the same key and tag is already listed. The task
 * starts at once when the count is at most five or its priority is 0; otherwise it waits in the
 * list. Each finish removes that task and starts the first waiting one.
 */
package com.fentalix.controler.tools.download;

import java.util.ArrayList;

public final class TaskQueue implements TaskFinishListener {
	private static TaskQueue instance;

	private ArrayList<DownloadTask> tasks;
	private int runningCount;

	private TaskQueue() {
		tasks = new ArrayList<DownloadTask>();
		runningCount = 0;
	}

	/**
	 * Matches by key.equals rather than TaskInfo.equals, and also requires both tags to be null or
	 * both to be equal; a null tag on one side only never matches.
	 */
	private int indexOf(TaskInfo info) {
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				TaskInfo ti = tasks.get(i).getInfo();
				if (info.key.equals(ti.key)) {
					if (info.tag != null && ti.tag != null
							&& info.tag.equals(ti.tag)) {
						return i;
					} else if (info.tag == null && ti.tag == null) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}

	/**
	 * 加入下载列表
	 */
	public final void enqueue(TaskInfo info, DownloadCallback callback) {
		synchronized (tasks) {
			if (-1 == indexOf(info)) {
				DownloadTask task = new DownloadTask(info, callback, this);
				tasks.add(task);
				// At a count of 5 a sixth task still starts; at 6 a task with nonzero priority
				// stays listed and unstarted until a finish picks it.
				if (runningCount <= 5 || info.priority == 0) {
					try {
						task.start();
						runningCount++;
					} catch (Exception e) {
						e.printStackTrace();
						// A task that failed to start is dropped, so the same key and tag can be
						// enqueued again.
						tasks.remove(task);
						task.release();
					}
				}
			}
		}
	}

	/**
	 * 完成下载任务回调
	 */
	@Override
	public final void onTaskFinished(DownloadTask task) {
		synchronized (tasks) {
			tasks.remove(task);
			runningCount--;
			if (runningCount <= 5) {
				for (int i = 0; i < tasks.size(); i++) {
					// Only a task never started (not alive, not finished) is picked, one per
					// finish, first in list order.
					if (!tasks.get(i).isAlive()
							&& !tasks.get(i).isFinished()) {
						tasks.get(i).start();
						runningCount++;
						break;
					}
				}
			}
		}
	}

	/**
	 * Interrupts every listed task but keeps it in the list; removal is left to onTaskFinished.
	 */
	public final void cancelAll() {
		synchronized (tasks) {
			for (DownloadTask task : tasks) {
				task.interrupt();
			}
		}
	}
}
