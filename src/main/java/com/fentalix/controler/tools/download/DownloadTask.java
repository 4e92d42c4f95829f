/*
 * Runs one HTTP GET on its own thread and streams the body either into a temp file that is then
 * renamed to savePath, or into memory. Callers build it with a TaskInfo and two callbacks, start
 * it, and may interrupt it or call release. The volatile finished flag lets a queue see from
 * another thread when run has ended. Cancellation is signalled by the thread's interrupt status,
 * which run checks between reads and again before onData.
 */
package com.fentalix.controler.tools.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 下载线程: TaskQueue 中的一个任务。传输开始时回调 onComplete，按 Content-Length 回调 onProgress，
 * 最后以结果码回调 onData：0 成功，1 无网络，2 超时，3 其他错误。savePath 不为空时写入该文件，
 * 否则把完整读入内存的数据流交给回调。结束时总会通知 TaskFinishListener。
 */
public class DownloadTask extends Thread {
	private final TaskInfo info;
	private DownloadCallback callback;
	private TaskFinishListener listener;
	private volatile boolean finished;

	public DownloadTask(TaskInfo info, DownloadCallback callback, TaskFinishListener listener) {
		this.info = info;
		this.callback = callback;
		this.listener = listener;
	}

	public TaskInfo getInfo() {
		return info;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Drops both callbacks and marks the task finished; a run still in progress then delivers no
	 * onData and no onTaskFinished, since both calls are null-checked.
	 */
	public void release() {
		callback = null;
		listener = null;
		finished = true;
	}

	@Override
	public void run() {
		int code;
		InputStream result = null;
		HttpURLConnection conn = null;
		File temp = null;
		try {
			conn = (HttpURLConnection) new URL(info.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any final status other than 200 becomes an IOException and so result code 3.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + info.url);
			}
			callback.onComplete(info);
			// Is -1 when the server sends no length, and then onProgress is never called.
			int total = conn.getContentLength();
			OutputStream out;
			if (info.savePath != null) {
				// Writing to savePath + ".tmp" first means savePath only ever holds a complete
				// download.
				temp = new File(info.savePath + ".tmp");
				temp.getParentFile().mkdirs();
				out = new FileOutputStream(temp);
			} else {
				out = new ByteArrayOutputStream();
			}
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				int done = 0;
				int percent = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (isInterrupted()) {
						throw new InterruptedIOException();
					}
					out.write(buf, 0, n);
					done += n;
					// Reports only when the whole percent changes: total 20000 read in 8192-byte
					// chunks gives 40, 81, 100. The long arithmetic keeps done*100 from
					// overflowing int.
					if (total > 0 && done * 100L / total != percent) {
						percent = (int) (done * 100L / total);
						callback.onProgress(info, percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The old file is deleted first because renameTo can fail when the target exists; temp
			// is then nulled so the finally block keeps the renamed file.
			if (temp != null) {
				File dest = new File(info.savePath);
				dest.delete();
				if (!temp.renameTo(dest)) {
					throw new IOException("rename " + temp);
				}
				temp = null;
			} else {
				result = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray());
			}
			// Code 0 here; an InterruptedIOException, which covers socket timeouts, gives 2, or -1
			// when the thread was interrupted, which suppresses onData.
			code = 0;
		} catch (InterruptedIOException e) {
			// 超时或被 cancelAll 中断
			code = isInterrupted() ? -1 : 2;
		} catch (UnknownHostException e) {
			// Unknown host and no route both count as no network, code 1; these catches sit before
			// Exception so they are not folded into 3.
			code = 1;
		} catch (NoRouteToHostException e) {
			code = 1;
		} catch (Exception e) {
			// 包括 url 为空或格式错误
			e.printStackTrace();
			code = 3;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (temp != null) {
				temp.delete();
			}
		}
		try {
			// Interrupted or released tasks deliver no onData; result is null for every code
			// except a successful in-memory download.
			if (code != -1 && !isInterrupted() && callback != null) {
				callback.onData(code, info, result);
			}
		} finally {
			// Set in finally and before onTaskFinished, so the listener always sees a finished
			// task even when onData throws.
			finished = true;
			if (listener != null) {
				listener.onTaskFinished(this);
			}
		}
	}
}
