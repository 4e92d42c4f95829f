package com.fentalix.controler.tools.infor;

import java.util.Calendar;

public final class InforTime extends InforBase {

	/**
	 * Returns the time in 24-hour form, so 9:05 PM gives "21:05".
	 */
	static String currentTime(InforTime inforTime) {
		Calendar c = Calendar.getInstance();
		String hour = padNumber(Integer.toString(c.get(Calendar.HOUR_OF_DAY)));
		String minute = padNumber(Integer.toString(c.get(Calendar.MINUTE)));
		return hour + ":" + minute;
	}

	/**
	 * Pads only single-digit strings, so "5" becomes "05".
	 */
	static String padNumber(String time) {
		return time.length() == 1 ? "0" + time : time;
	}
}
