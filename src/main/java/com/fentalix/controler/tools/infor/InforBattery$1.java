package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InforBattery$1 extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        /** 对手机的电量更新 */
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 0);
        int status = intent.getIntExtra("status", 0);

        ((InforDate) null).changed();
    }
};
