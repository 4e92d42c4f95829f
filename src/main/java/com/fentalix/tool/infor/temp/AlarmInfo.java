/*
 * Keeps the next alarm time as its value: it reads it once on start, then again each time the
 * system announces that the next alarm clock changed, and it unregisters that receiver on stop.
 */
package com.fentalix.tool.infor.temp;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.tool.infor.temp.InforCenter.Concern;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The next alarm clock as "HH:mm", or "" when none is set.
 */
public final class AlarmInfo extends InforItem {

	private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setValue(nextAlarm());
		}
	};

	public AlarmInfo(Context context) {
		super(context, Concern.AlARM);
	}

	private String nextAlarm() {
		AlarmManager.AlarmClockInfo next = ((AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE))
				.getNextAlarmClock();
		if (next == null)
			return "";
		// Formatted as 24-hour time in the default time zone with Locale.US so the digits stay
		// ASCII; a trigger at 07:05 local time gives "07:05".
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(next.getTriggerTime()));
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Set before registering, so observers have a value even if no change broadcast ever
		// arrives.
		setValue(nextAlarm());
		getContext().registerReceiver(alarmReceiver, new IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
	}

	@Override
	protected final void onStop() {
		getContext().unregisterReceiver(alarmReceiver);
		super.onStop();
	}
}
