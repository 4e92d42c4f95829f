/*
 * Publishes the current time as an "HH:mm" string, set on start and again from a receiver for
 * minute ticks, time changes and time-zone changes. getField reads any Calendar field on demand
 * without touching the stored value.
 */
package com.fentalix.tool.infor.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.tool.infor.temp.InforCenter.Concern;

import java.util.Calendar;

/**
 * The time as "HH:mm", refreshed on every minute tick and on time or time-zone changes.
 */
public final class TimeInfo extends InforItem {

	private BroadcastReceiver timeReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        setValue(currentTime(TimeInfo.this));
	    }
	};

	public TimeInfo(Context context) {
		super(context, Concern.TIME);
	}

	static String currentTime(TimeInfo inforTime) {
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY is 0..23, so 9:05 in the evening gives "21" and "05".
		String hour = padNumber(Integer.toString(c.get(Calendar.HOUR_OF_DAY)));
		String minute = padNumber(Integer.toString(c.get(Calendar.MINUTE)));
		return hour + ":" + minute;
	}

	static String padNumber(String time) {
		// Only one-digit strings are padded; longer ones pass through unchanged.
		return time.length() == 1 ? "0" + time : time;
	}

	// 当前时刻的一个 Calendar 字段（两位），每次调用都重新读取
	public final String getField(int field) {
		// MONTH is zero-based, so getField(Calendar.MONTH) in January returns "00".
		return padNumber(Integer.toString(Calendar.getInstance().get(field)));
	}

	@Override
	protected final void onStart() {
		super.onStart();
		setValue(currentTime(this));
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(timeReceiver, filter);
	}

	@Override
	protected final void onStop() {
		getContext().unregisterReceiver(timeReceiver);
		super.onStop();
	}
}
