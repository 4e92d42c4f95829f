package com.fentalix.lifecycle;

import android.content.Context;

import com.fentalix.da.wrapper.DaManager;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.weather.core.WeatherCore;
import com.fentalix.weather.core.WeatherInfo;
import com.fentalix.weather.weatherIf.WeatherProvider;
import com.fentalix.weather.weatherIf.WeatherView;

import java.util.List;

/**
 * Holds one WeatherCore and one WeatherProvider behind a lazily created singleton; the public
 * no-arg constructor leaves both fields null, so only instances from getInstance can answer
 * queries.
 */
public class WeatherManager {
	private static WeatherManager instance;
	 WeatherCore weatherCore;
	WeatherProvider weatherIf;
	
	public WeatherManager(){
		
	}
	
	private WeatherManager(Context context){

		weatherCore = new WeatherCore(context);
		weatherIf = new WeatherProvider(context);
		
		// The listener is built after both fields are set, so it sees a fully wired manager.
		weatherCore.setListener(new WeatherCoreListener(this, context));
	}

	public static WeatherManager getInstance(Context context) {
		// Not synchronized: two threads calling this at once can each build a manager.
		if(instance == null){
			// The application context is kept so the singleton does not hold an Activity alive.
			instance = new WeatherManager(context.getApplicationContext());
		}
		return instance;
	}
	
	public static void release(Context context) {
		ScreenContentManager.getInstance(context).release();
		
		// A failure while releasing DaManager is printed and swallowed, so release never throws
		// from this step.
		try{
			DaManager.getInstance(context).release();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String queryWeather(String name){
		return weatherCore.query(name);
	}
	
	public final List getCityList(){
		return weatherCore.getCities();
	}
	
	/**
	 * The city is stored before the provider loads it, so the provider is prepared and loads using
	 * the just-saved code.
	 */
	public final void saveCity(String display, String code){
		WeatherInfo info = new WeatherInfo();
		info.setCityName(display);
		info.setCityCode(code);
		
		weatherCore.getStore().save(info);
		weatherIf.prepare();
		weatherIf.load(code);
	}
	
	public final WeatherInfo getCurrentWeather(){
		return weatherCore.getCurrentInfo();
	}
	
	public final void stopLocating(Context context){
		weatherCore.getLocator().stop(context);
	}
	
	public final void refresh(){
		weatherIf.update();
	}
	
	public final void startLocating(Context context){
		weatherCore.getLocator().start(context);
	}
	
	public final WeatherView getWeatherView(Context context){
		return weatherIf.createView(context);
	}

	/**
	 * With a known city code the stored city is loaded and locating is left as is; with a null or
	 * empty code locating is started.
	 */
	public final void autoLocate(Context context){
		String cityCode = weatherCore.getCurrentInfo().getCityCode();
		if(cityCode != null && !cityCode.equals("")) {
			weatherIf.load(weatherCore.getCurrentInfo().getCityCode());
			return;
		}
		if(cityCode == null || cityCode.equals(""))
			startLocating(context);
	}
	 
}
