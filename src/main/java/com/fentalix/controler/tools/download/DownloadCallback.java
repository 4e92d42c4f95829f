package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * 下载过程回调
 */
public interface DownloadCallback {
	// 可做简单进度条显示
	public void onProgress(TaskInfo info, int progress);

	// 可做完成后的处理
	public void onComplete(TaskInfo info);

	// 读取数据流，作相应处理，如保存到指定地方或加入对象
	public void onData(int len, TaskInfo info, InputStream in);

}
