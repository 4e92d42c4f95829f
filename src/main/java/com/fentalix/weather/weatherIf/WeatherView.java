/*
 * Immutable snapshot built by WeatherProvider.createView, where a missing city, weather or low
 * arrives as an empty string, while high is the marker and so is never null on that path.
 */
package com.fentalix.weather.weatherIf;

/**
 * 一个城市已加载的天气：城市名、天气文字（晴、多云、小雨…）、最高和最低温度（如 "25℃"）。
 */
public class WeatherView {
	private final String city;
	private final String weather;
	private final String highTemp;
	private final String lowTemp;

	public WeatherView(String city, String weather, String highTemp, String lowTemp) {
		this.city = city;
		this.weather = weather;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	public String getHighTemp() {
		return highTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}
}
