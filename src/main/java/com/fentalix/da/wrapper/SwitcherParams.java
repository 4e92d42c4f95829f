package com.fentalix.da.wrapper;

/**
 * 服务器下发的广告开关参数
 */
public class SwitcherParams {
	/**
	 * Plain fields without checks, false and 0 until filled.
	 */
	public boolean blacklist; // 黑名单：为真时关闭一切
	public int binearSwitcher; // 退出广告开关
	public int offersSwitcher; // 积分墙开关，为1时收费
	public int pushSwitcher; // 推送开关
	public int spendPointCount; // 消费积分倍数
	public int levelLimit; // 关数或启动次数限制
}
