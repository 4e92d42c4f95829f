package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InforDate$1 extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The formatted date is computed here and then discarded, so only the changed notice has
        // any effect.
        InforDate.currentDate(null);
        ((InforDate) null).changed();
    }
}
