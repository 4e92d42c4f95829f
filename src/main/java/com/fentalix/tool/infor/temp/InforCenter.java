/*
 * Process-wide registry holding one InforItem per Concern. init builds the items on the
 * application context and starts them; modules register observers per concern with an owner key
 * and read current values through getInfo; release stops each item.
 */
package com.fentalix.tool.infor.temp;

import android.content.Context;

import java.util.HashMap;

/**
 * 信息中心：锁屏（子模式）启动时 init，各信息项在应用 Context 上注册广播并把新值通知给关注它的模块。
 */
public final class InforCenter {
	public enum Concern
	{
	    NULL,
	    TIME,
	    DATE,
	    WEEK,
	    BATTERY,
	    WEATHER,
	    AlARM,
	    NET
	}

	private static InforCenter instance;
	/**
	 * Keyed by each item's own concern; NULL has no item, so getInfo returns null for it.
	 */
	private final HashMap<Concern, InforItem> items = new HashMap<Concern, InforItem>();

	private InforCenter(Context context) {
		add(new TimeInfo(context));
		add(new DateInfo(context));
		add(new WeekInfo(context));
		add(new BatteryInfo(context));
		add(new WeatherInfo(context));
		add(new AlarmInfo(context));
		add(new NetInfo(context));
	}

	private void add(InforItem item) {
		items.put(item.getConcern(), item);
	}

	/**
	 * 创建并启动所有信息项；再次调用时先停止上一次的信息项。
	 */
	public static void init(Context context) {
		if (instance != null)
			instance.release();
		// Items register their broadcast receivers on this application context, not on the
		// caller's context.
		instance = new InforCenter(context.getApplicationContext());
		for (InforItem item : instance.items.values())
			item.start();
	}

	// 模块以 null 调用：返回 init 建立的信息中心
	public static InforCenter getInstance(Context context) {
		// Ignores its argument and returns null until init has run.
		return instance;
	}

	public void register(Concern concern, InfoObserver observer, Object owner) {
		// An observer added twice is notified twice; unregister removes every entry with the same
		// owner at once.
		items.get(concern).addObserver(observer, owner);
	}

	public void unregister(Concern concern, Object owner) {
		items.get(concern).removeObservers(owner);
	}

	public Info getInfo(Concern concern) {
		return items.get(concern);
	}

	public void release() {
		for (InforItem item : items.values())
			item.stop();
	}
}
