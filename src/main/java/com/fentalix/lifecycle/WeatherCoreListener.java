/*
 * Asks the weather manager for the code of a located city and saves the city with that code; when
 * no code comes back, it stops locating.
 */
package com.fentalix.lifecycle;

import android.content.Context;

/**
 * 天气核心的回调：定位到城市时保存该城市并加载它的天气，没有找到时停止定位。
 */
public class WeatherCoreListener {
	private final WeatherManager manager;
	private final Context context;

	public WeatherCoreListener(WeatherManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	public void onLocated(String cityName) {
		// A null city name skips the query and takes the stop-locating path.
		String code = cityName == null ? null : manager.queryWeather(cityName);
		if (code == null) {
			manager.stopLocating(context);
			return;
		}
		manager.saveCity(cityName, code);
	}
}
