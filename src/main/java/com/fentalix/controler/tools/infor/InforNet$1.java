package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InforNet$1 extends BroadcastReceiver
{
    /** 如果网络改变则写出提示 */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // checkNetwork may already call changed, so this line can raise a second notice for the
        // same event.
        InforDate.checkNetwork(null);
        ((InforDate) null).changed();
    }
};
