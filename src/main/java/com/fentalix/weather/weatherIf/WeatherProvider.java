/*
 * Keeps one city's weather in the "weather_view" preferences. load saves the code and fetches on a
 * new thread, update repeats the fetch for the saved code, and createView reads back what the last
 * fetch stored. A successful fetch copies the weather tag's four attributes into the preferences,
 * then announces the change with a broadcast limited to this package. prepare empties everything,
 * including the code.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.ResourceUrlProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * 天气接口：从内容服务器（manifest 的 server）读取城市的天气
 * （GET weather.xml?city=代码，回答 <weather city weather high low/>），保存后广播 ACTION_WEATHER_REFRESH。
 */
public class WeatherProvider {
	public static final String ACTION_WEATHER_REFRESH = "action_weather_refresh";
	private final Context context;
	private final SharedPreferences prefs;

	public WeatherProvider(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("weather_view", Context.MODE_PRIVATE);
	}

	// 换城市前丢掉上一个城市的天气
	public void prepare() {
		// The saved code is cleared as well, so update does nothing until the next load.
		prefs.edit().clear().commit();
	}

	public void load(final String cityCode) {
		// The code is saved before fetching, so update can repeat the request even if this fetch
		// fails.
		prefs.edit().putString("code", cityCode).commit();
		new Thread() {
			@Override
			public void run() {
				fetch(cityCode);
			}
		}.start();
	}

	public void update() {
		String code = prefs.getString("code", null);
		if (code != null)
			load(code);
	}

	// 已加载的天气，没有时为 null
	public WeatherView createView(Context context) {
		// "high" marks that a fetch stored a result; a response without it leaves the key absent,
		// because putString with null removes the key.
		if (prefs.getString("high", null) == null)
			return null;
		return new WeatherView(prefs.getString("city", ""), prefs.getString("weather", ""), prefs.getString("high", null),
				prefs.getString("low", ""));
	}

	private void fetch(String cityCode) {
		try {
			// With server S and code 101010100 the request goes to S/weather.xml?city=101010100.
			HttpURLConnection connection = (HttpURLConnection) new URL(ResourceUrlProvider.getServer(context) + "/weather.xml?city=" + cityCode)
					.openConnection();
			// Connecting and reading each wait at most 10 seconds before throwing, which lands in
			// the catch below.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream is = connection.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// Every weather start tag overwrites the four values, so when there are several
				// tags the last one wins.
				if (type == XmlPullParser.START_TAG && "weather".equals(parser.getName())) {
					prefs.edit().putString("city", parser.getAttributeValue(null, "city"))
							.putString("weather", parser.getAttributeValue(null, "weather"))
							.putString("high", parser.getAttributeValue(null, "high"))
							.putString("low", parser.getAttributeValue(null, "low")).commit();
				}
			}
			is.close();
			connection.disconnect();
			// setPackage keeps the broadcast inside this app; it is sent even when no weather tag
			// was found.
			context.sendBroadcast(new Intent(ACTION_WEATHER_REFRESH).setPackage(context.getPackageName()));
		} catch (Exception e) {
			// On any failure nothing is broadcast, and values committed before the failure stay.
			Log.e("WeatherProvider", "weather of " + cityCode + " not loaded", e);
		}
	}
}
