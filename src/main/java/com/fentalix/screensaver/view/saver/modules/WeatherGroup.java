/*
 * Picks a weather scene subfolder from the WEATHER info and loads the group's content from it. The
 * constructor registers for WEATHER and loads once, every onInfoChanged reloads from the module
 * folder, and reset unregisters before delegating to BaseModuleGroup.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.WeatherInfo;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.weather.weatherIf.WeatherView;

import org.xmlpull.v1.XmlPullParser;

public class WeatherGroup extends BaseModuleGroup implements InfoObserver {

	public WeatherGroup(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.WEATHER, this, this);
		load(getFolder(), 0);
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.WEATHER, this);
		super.reset();
	}

	@Override
	public void onInfoChanged(Info info) {
		load(getFolder(), 0);
	}

	@Override
	public void load(String resource, int resourceIdx) {
		// Falls back to the null subfolder when there is no weather view, no high temperature, an
		// empty condition string, or no match among the tested characters.
		String scene = resource + "/null";
		WeatherInfo weatherInfo = (WeatherInfo) InforCenter.getInstance(null)
				.getInfo(Concern.WEATHER);
		WeatherView view = (WeatherView) weatherInfo.getValue();
		if (view != null && view.getHighTemp() != null) {
			String weather = view.getWeather();
			if (weather != null && !"".equals(weather)) {
				// Checks run in a fixed order and the first match wins, so text containing both
				// the character tested for thunderstorm and the one tested for rain selects
				// thunderstorm.
				if (weather.contains("雾")) {
					scene = resource + "/fog";
				} else if (weather.contains("雷")) {
					scene = resource + "/thunderstorm";
				} else if (weather.contains("雪")) {
					scene = resource + "/snow";
				} else if (weather.contains("雨")) {
					scene = resource + "/rain";
				} else if (weather.contains("云")) {
					scene = resource + "/cloud";
				} else if (weather.contains("晴")) {
					scene = resource + "/sunny";
				} else if (weather.contains("阴")) {
					scene = resource + "/overcast";
				}
			}
		}
		super.load(scene, resourceIdx);
	}
}
