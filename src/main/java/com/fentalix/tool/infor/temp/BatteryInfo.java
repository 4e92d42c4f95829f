package com.fentalix.tool.infor.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.fentalix.tool.infor.temp.InforCenter.Concern;

/**
 * The battery charge in percent (Integer; null until the first battery broadcast) and whether it is
 * charging.
 */
public final class BatteryInfo extends InforItem {
    /**
     * Written before setValue on each broadcast, so observers see the new charging state.
     */
    private boolean charging;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            /** 对手机的电量更新 */
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            int status = intent.getIntExtra("status", 0);

            // FULL counts as charging, so a full battery that is still plugged in selects the
            // charging scene.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // Level 45 of scale 50 gives 90; a zero scale passes the level through unchanged.
            setValue(scale > 0 ? level * 100 / scale : level);
        }
    };

    public BatteryInfo(Context context) {
        super(context, Concern.BATTERY);
    }

    public final boolean isCharging() {
        return charging;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The battery broadcast is sticky: the last one is delivered on registration.
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected final void onStop() {
        getContext().unregisterReceiver(batteryReceiver);
        super.onStop();
    }
}
