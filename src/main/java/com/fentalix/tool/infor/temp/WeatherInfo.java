/*
 * Publishes the WeatherView that WeatherManager returns, once when started and again on each
 * weather refresh broadcast, and unregisters the receiver on stop.
 */
package com.fentalix.tool.infor.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.weather.weatherIf.WeatherProvider;

/**
 * The weather of the chosen city as a WeatherView (null until one has been loaded), refreshed when
 * WeatherProvider announces new weather.
 */
public final class WeatherInfo extends InforItem {

	private BroadcastReceiver weatherReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        // The receiver's own context is passed here, while onStart uses the item's application
	        // context.
	        WeatherManager weatherManager = WeatherManager.getInstance(context);

	        setValue(weatherManager.getWeatherView(context));
	    }
	};

	public WeatherInfo(Context context) {
		super(context, Concern.WEATHER);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Set before registering, so observers have a value as soon as the item starts, whether or
		// not a refresh ever arrives.
		setValue(WeatherManager.getInstance(getContext()).getWeatherView(getContext()));
		getContext().registerReceiver(weatherReceiver, new IntentFilter(WeatherProvider.ACTION_WEATHER_REFRESH));
	}

	@Override
	protected final void onStop() {
		getContext().unregisterReceiver(weatherReceiver);
		super.onStop();
	}
}
