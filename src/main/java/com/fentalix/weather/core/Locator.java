package com.fentalix.weather.core;

import android.content.Context;

/**
 * Stand-in for the device's positioning (this host has none): a start reports at once that no city
 * was found, so the weather keeps the city chosen by hand; stop has nothing to end.
 */
public class Locator {
	private final WeatherCore core;

	Locator(WeatherCore core) {
		this.core = core;
	}

	public void start(Context context) {
		core.onLocated(null);
	}

	public void stop(Context context) {
	}
}
