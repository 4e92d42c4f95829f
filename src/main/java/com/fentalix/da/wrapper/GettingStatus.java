/*
 * Tracks a fetch as not tried, running, done, or failed.
 */
package com.fentalix.da.wrapper;

/**
 * 数据获取状态（积分、开关配置）
 */
public enum GettingStatus {
	NEVER_GOT, GETTING, HAVE_GOT, GET_FAILED
}
