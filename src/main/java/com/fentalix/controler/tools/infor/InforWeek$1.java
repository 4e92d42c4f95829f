package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class InforWeek$1 extends BroadcastReceiver
{
    /** 更新星期 */
    @Override
    public void onReceive(Context context, Intent intent)
    {
       
        Calendar c = Calendar.getInstance();
        String week = "星期";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, never 0. This switch maps
        // each value as follows: 1 gives "二", 2 gives "三", 3 gives "四", 4 gives "五", 5 gives "六",
        // and 6 or 7 give "日" through the default branch. The result stored in week is not used
        // after the switch, so the mapping does not reach the changed notice below.
        switch (c.get(Calendar.DAY_OF_WEEK))
        {
        case 0:
            week += "一";
            break;
        case 1:
            week += "二";
            break;
        case 2:
            week += "三";
            break;
        case 3:
            week += "四";
            break;
        case 4:
            week += "五";
            break;
        case 5:
            week += "六";
            break;
        default:
            week += "日";
            break;
        }
        ((InforDate) null).changed();
    }
}
