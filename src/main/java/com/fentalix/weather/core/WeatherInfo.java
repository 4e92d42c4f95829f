/*
 * Plain mutable pair of city name and code that WeatherCore fills from a table line or from saved
 * preferences; both fields start null.
 */
package com.fentalix.weather.core;

/**
 * 一个城市：名字和天气城市代码（res/raw/mobi_city 的一行，或保存的当前城市）。
 */
public class WeatherInfo {
	private String cityName;
	private String cityCode;

	public WeatherInfo() {
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
