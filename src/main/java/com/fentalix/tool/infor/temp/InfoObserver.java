/*
 * Callback that InforItem.setValue invokes with the item whose value changed.
 */
package com.fentalix.tool.infor.temp;

/**
 * 关注某项信息的模块；信息变化时收到通知。
 */
public interface InfoObserver {
	void onInfoChanged(Info info);
}
