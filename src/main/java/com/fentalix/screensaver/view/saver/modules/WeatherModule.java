/*
 * Shows temperatures, city and condition from WEATHER info as text, plus a condition icon when the
 * text contains the word image. The constructor and onInfoChanged share one path: with no weather
 * view or no high temperature the text is cleared; otherwise updateText runs and then updateIcon,
 * which depends on the text just set. reset unregisters from InforCenter before delegating.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.WeatherInfo;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.weather.weatherIf.WeatherView;

import org.xmlpull.v1.XmlPullParser;

public class WeatherModule extends TextImageModule implements InfoObserver {

	/**
	 * The initial text is kept apart because setText overwrites getText, so the placeholders
	 * survive later updates.
	 */
	private String template;

	public WeatherModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.WEATHER, this, this);

		template = getText();

		WeatherInfo weatherInfo = (WeatherInfo) InforCenter.getInstance(null)
				.getInfo(Concern.WEATHER);
		WeatherView view = (WeatherView) weatherInfo.getValue();
		if (view == null || view.getHighTemp() == null) {
			setText("");
		} else {
			updateText(view);
			updateIcon(view);
		}

	}

	private void updateText(WeatherView view) {
		// Strips both degree-suffix forms, so a value like 28℃ or 28°C becomes 28.
		String highTemp = view.getHighTemp().replace("℃", "");
		String lowTemp = view.getLowTemp().replace("℃", "");
		highTemp = highTemp.replace("°C", "");
		lowTemp = lowTemp.replace("°C", "");

		// An empty template gives image low~high°C, for example image 18~28°C, which also makes
		// updateIcon load an icon.
		if ("".equals(template)) {
			String tempStrings = "image" + " " + lowTemp + "~" + highTemp + "°C";
			setText(tempStrings);
		} else {
			String temp = template;
			// Placeholders are replaced in the order high, low, city, weather, each as a
			// regular-expression match on the literal word.
			temp = temp.replaceAll("high", highTemp);
			temp = temp.replaceAll("low", lowTemp);
			temp = temp.replaceAll("city", view.getCity());
			temp = temp.replaceAll("weather",  view.getWeather());
			setText(temp);
		}
	}

	private void updateIcon(WeatherView info) {
		// Checks the text just set by updateText, so an icon loads only if the default format or
		// the template contains image; otherwise, or when the condition is null or empty, the
		// bitmap is left as it was.
		if (getText().contains("image")) {
			String weather = info.getWeather();
			if (weather != null && !"".equals(weather)) {

				// The first match in this fixed order wins, and any other non-empty condition
				// loads null.png.
				if (weather.contains("雾")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/fog_day.png"));
				} else if (weather.contains("雷")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/thunderstorm.png"));
				} else if (weather.contains("雪")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/snow_day.png"));
				} else if (weather.contains("雨")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/rain_day.png"));
				} else if (weather.contains("云")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/cloudy_day.png"));
				} else if (weather.contains("晴")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/sunny_day.png"));
				} else if (weather.contains("阴")) {
					setBitmap(getContext().loadBitmap(
							getFolder() + "/overcast_day.png"));
				} else {
					setBitmap(getContext().loadBitmap(getFolder() + "/null.png"));
				}
			}
		}
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.WEATHER, this);
		super.reset();
	}

	@Override
	public void onInfoChanged(Info info) {
		// Ignores the passed info and rereads WEATHER from InforCenter, repeating the
		// constructor's logic.
		WeatherInfo weatherInfo = (WeatherInfo) InforCenter.getInstance(null)
				.getInfo(Concern.WEATHER);
		WeatherView view = (WeatherView) weatherInfo.getValue();
		if (view == null || view.getHighTemp() == null) {
			setText("");
		} else {
			updateText(view);
			updateIcon(view);
		}
	}
}
