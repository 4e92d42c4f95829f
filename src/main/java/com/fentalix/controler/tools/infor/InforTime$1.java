package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InforTime$1 extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The formatted time is discarded, so this receiver only signals that something changed.
        InforTime.currentTime(null);
        ((InforTime) null).changed();
    }
}
