/*
 * Publishes the weekday name in the 星期 form, set on start and again on date changes and time
 * changes. getWeekName builds the other spellings on demand from a fresh calendar, independent of
 * the stored value, and the receiver is removed on stop.
 */
package com.fentalix.tool.infor.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.tool.infor.temp.InforCenter.Concern;

import java.util.Calendar;

/**
 * The weekday as "星期X", refreshed when the date changes.
 */
public final class WeekInfo extends InforItem {
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) reads index 0 and Saturday (7) index 6.
     */
    private static final String[] EN = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    private BroadcastReceiver weekReceiver = new BroadcastReceiver()
    {
        /** 更新星期 */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            setValue(currentWeek());
        }
    };

    public WeekInfo(Context context) {
        super(context, Concern.WEEK);
    }

    static String currentWeek()
    {
        Calendar c = Calendar.getInstance();
        String week = "星期";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        switch (c.get(Calendar.DAY_OF_WEEK))
        {
        case Calendar.MONDAY:
            week += "一";
            break;
        case Calendar.TUESDAY:
            week += "二";
            break;
        case Calendar.WEDNESDAY:
            week += "三";
            break;
        case Calendar.THURSDAY:
            week += "四";
            break;
        case Calendar.FRIDAY:
            week += "五";
            break;
        case Calendar.SATURDAY:
            week += "六";
            break;
        // Sunday is the only day left, so it takes the default branch and gets 日.
        default:
            week += "日";
            break;
        }
        return week;
    }

    // 1: "周一".."周日"，2: "Mon".."Sun"，其它: "星期X"
    public static String getWeekName(int style) {
        if (style == 1)
            return currentWeek().replace("星期", "周");
        if (style == 2)
            return EN[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        return currentWeek();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        setValue(currentWeek());
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        // TIME_CHANGED is added so that setting the clock by hand also refreshes the weekday.
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        getContext().registerReceiver(weekReceiver, filter);
    }

    @Override
    protected final void onStop() {
        getContext().unregisterReceiver(weekReceiver);
        super.onStop();
    }
}
