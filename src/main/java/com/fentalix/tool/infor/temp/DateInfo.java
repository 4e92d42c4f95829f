/*
 * Shows the current month and day as a two-digit "MM月DD日" text value and keeps it current. onStart
 * sets the text at once and registers a receiver for the system date-change broadcast, which
 * recomputes the same text. onStop unregisters it, so each onStart must be paired with exactly one
 * later onStop.
 */
package com.fentalix.tool.infor.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

public final class DateInfo extends InforItem {
	
	/**
	 * Rebuilds the whole text on every date-change broadcast rather than adjusting the old one.
	 */
	private BroadcastReceiver dateReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        setValue(getDateText());
	    }
	};
	
	public DateInfo(Context context) {
		super(context, InforCenter.Concern.DATE);
	} 
	
	/**
	 * Pads only one-character strings: "7" becomes "07", while "12" or "2024" pass through
	 * unchanged.
	 */
	private static String padZero(String s) {
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	
	// -1 yields the English month abbreviation, any other value is a Calendar field
	public final String formatField(int field) {
		String ret = null;
		if (field == -1) {
			// Reads a fresh Calendar on each call, so the abbreviation is for the month at the
			// moment of the call; the default branch covers month 11.
			switch (Calendar.getInstance().get(Calendar.MONTH)) {
			case 0:
				ret = "Jan.";
				break;
			case 1:
				ret = "Feb.";
				break;
			case 2:
				ret = "Mar.";
				break;
			case 3:
				ret = "Apr.";
				break;
			case 4:
				ret = "May.";
				break;
			case 5:
				ret = "Jun.";
				break;
			case 6:
				ret = "Jul.";
				break;
			case 7:
				ret = "Aug.";
				break;
			case 8:
				ret = "Sep.";
				break;
			case 9:
				ret = "Oct.";
				break;
			case 10:
				ret = "Nov.";
				break;
			default:
				ret = "Dec.";
				break;
			}
		} else {
			int date = Calendar.getInstance().get(field);
			// Calendar months count from zero, so March (2) is returned as "03".
			if (field == Calendar.MONTH)
				date++;
			ret = padZero(Integer.toString(date));
		}
		return ret;
	}
	
	final String getDateText() {
		// One Calendar instance supplies both month and day, so they come from the same moment
		// even near midnight; for 5 March the result is "03月05日".
		Calendar cal = Calendar.getInstance();
		String month = padZero(Integer.toString(cal.get(Calendar.MONTH) + 1));
		String day = padZero(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
		return month + "月" + day + "日";
	}
	
	@Override
	protected final void onStart() {
		super.onStart();
		setValue(getDateText());
		IntentFilter dateFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		getContext().registerReceiver(dateReceiver, dateFilter);
	}
	
	@Override
	protected final void onStop() {
		getContext().unregisterReceiver(dateReceiver);
		super.onStop();
	}
}
