/*
 * Read-only access to an item's current value, whose type depends on the item.
 */
package com.fentalix.tool.infor.temp;

/**
 * 信息中心的一项信息（时间、日期、星期、电量、天气、闹钟、网络）的当前值。
 */
public interface Info {
	Object getValue();
}
