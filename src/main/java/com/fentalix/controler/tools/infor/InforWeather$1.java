package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.lifecycle.WeatherManager;

class InforWeather$1 extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The view returned by getWeatherView is never stored or used here. The only lasting
        // effect of this receiver is the changed notice sent afterwards.
        WeatherManager weatherManager = WeatherManager.getInstance((Context) null);

        weatherManager.getWeatherView(null);
        ((InforDate) null).changed();
    }
}
