/*
 * Holds the app context, a preference-backed Store for the chosen city and a Locator built with
 * this core. The Locator reports a city name back through onLocated, which forwards it to the
 * listener set by setListener, possibly on a background thread. City lookups reread the raw table
 * on every call, so query and getCities never cache.
 */
package com.fentalix.weather.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.lifecycle.WeatherCoreListener;
import com.fentalix.tool.ResourceLookup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气核心：城市表（res/raw/mobi_city，每行 "代码,名字"）、按名字查代码、保存所选城市，以及定位器。
 */
public class WeatherCore {
	private final Context context;
	private final Store store;
	private final Locator locator;
	private WeatherCoreListener listener;

	public WeatherCore(Context context) {
		this.context = context;
		this.store = new Store(context);
		this.locator = new Locator(this);
	}

	public void setListener(WeatherCoreListener listener) {
		this.listener = listener;
	}

	// 定位器的结果；cityName 为 null 表示没有找到城市
	void onLocated(String cityName) {
		// Without a listener the result is dropped, and a listener set later does not receive it.
		if (listener != null)
			listener.onLocated(cityName);
	}

	/**
	 * 城市名对应的代码，表中没有时为 null。
	 */
	public String query(String name) {
		// Linear scan over a freshly read table: the first line with an equal name wins, and a
		// null or unknown name gives null.
		for (WeatherInfo city : getCities()) {
			if (city.getCityName().equals(name))
				return city.getCityCode();
		}
		return null;
	}

	public List<WeatherInfo> getCities() {
		List<WeatherInfo> cities = new ArrayList<WeatherInfo>();
		try {
			// The raw id is looked up by type and name at run time, and the stream is decoded as
			// UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources()
					.openRawResource(ResourceLookup.getInstance(context).getResourceId("raw", "mobi_city")), "utf-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				int comma = line.indexOf(',');
				// A line without a comma, such as an empty one, is skipped rather than failing.
				if (comma < 0)
					continue;
				WeatherInfo city = new WeatherInfo();
				// Split at the first comma and trimmed: "101010100 , 北京" gives code "101010100"
				// and name "北京"; any further commas stay in the name.
				city.setCityCode(line.substring(0, comma).trim());
				city.setCityName(line.substring(comma + 1).trim());
				cities.add(city);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cities;
	}

	public Store getStore() {
		return store;
	}

	// 所选城市；没有选过时名字和代码为 null
	public WeatherInfo getCurrentInfo() {
		// Each call builds a new WeatherInfo from preferences, so changes made to it are not kept
		// until Store.save.
		return store.load();
	}

	public Locator getLocator() {
		return locator;
	}

	/**
	 * 所选城市的保存处（SharedPreferences "weather"）。
	 */
	public static class Store {
		private final SharedPreferences prefs;

		Store(Context context) {
			prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
		}

		public void save(WeatherInfo info) {
			// commit writes synchronously; a null field removes that key, so load then gives null
			// for it.
			prefs.edit().putString("city_name", info.getCityName()).putString("city_code", info.getCityCode()).commit();
		}

		WeatherInfo load() {
			WeatherInfo info = new WeatherInfo();
			info.setCityName(prefs.getString("city_name", null));
			info.setCityCode(prefs.getString("city_code", null));
			return info;
		}
	}
}
