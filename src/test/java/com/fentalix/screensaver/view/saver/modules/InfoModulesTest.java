/*
 * Builds single modules from XML snippets through ModuleFactory, using a SaverLoader over the
 * sample package, and checks the class or text each module gets. The tests cover the tag-to-class
 * map, the week, the battery and the weather. Geocoder is replaced by TestGeocoder, so any
 * instance returns the addresses the test sets. The weather tests start a ContentServer on
 * stubs/content-data, which tearDown stops, and simulate a network location. Updates that arrive
 * off the test thread are polled with awaitText and awaitCityCode, which idle the main looper
 * between checks.
 */
package com.fentalix.screensaver.view.saver.modules;

import static com.fentalix.screensaver.view.saver.SamplePackage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Xml;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.screensaver.view.content.activity.SettingsActivity;
import com.fentalix.screensaver.view.saver.SamplePackage;
import com.fentalix.screensaver.view.saver.SaverLoader;
import com.fentalix.screensaver.view.saver.SaverPaths;
import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InfoModulesTest.TestGeocoder.class)
public class InfoModulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private SaverLoader loader;
	/**
	 * Set only by the weather test, and null otherwise, so tearDown skips it.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
		SamplePackage.apply(app, tmp.newFolder());
		loader = new SaverLoader(app);
		// Loaded once per test from the package SamplePackage unpacked, before any module is
		// created.
		loader.load(SaverPaths.basePath);
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	private Module create(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Moves the parser onto the start tag, so the factory reads that element's attributes.
		parser.nextTag();
		return ModuleFactory.create(loader, loader, parser);
	}

	private static String text(Module module) throws Exception {
		return (String) field(module, TextModule.class, "text");
	}

	@Test
	public void everyRegisteredTagCreatesItsModule() throws Exception {
		for (Map.Entry<String, Class<? extends Module>> e : ModuleFactory.moduleClasses.entrySet()) {
			// Every tag gets the same minimal geometry and the literal attribute value "null" for
			// fonts.
			Module m = create("<" + e.getKey() + " x=\"0\" y=\"0\" width=\"100\" height=\"40\" fonts=\"null\"/>");
			// The tag serves as the failure message, and the classes are compared by identity.
			assertSame(e.getKey(), e.getValue(), m.getClass());
		}
		// The map may hold more tags, but these eleven must be among them.
		assertTrue(ModuleFactory.moduleClasses.keySet().containsAll(Arrays.asList("image", "text", "text_image", "color",
				"group", "clock", "weather", "battery", "alarm", "battery_group", "bg_group")));
	}

	@Test
	public void weekShowsToday() throws Exception {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the seven
		// characters. For example, Wednesday is 4, which picks index 3.
		String day = "日一二三四五六".substring(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1).substring(0, 1);
		assertEquals("星期" + day, text(create("<week x=\"0\" y=\"0\" width=\"100\" height=\"40\" fonts=\"null\"/>")));
		// text="week_zhou" switches the prefix from 星期 to 周.
		assertEquals("周" + day, text(create("<week x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"week_zhou\" fonts=\"null\"/>")));
	}

	@Test
	public void batteryFollowsTheBatteryBroadcast() throws Exception {
		Module battery = create("<battery x=\"0\" y=\"0\" width=\"100\" height=\"40\" fonts=\"null\"/>");
		// A level of 40 on a scale of 50 gives 40 * 100 / 50 = 80, which is shown as "80%".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("80%", text(battery));
	}

	/**
	 * Test host helper: Robolectric's Geocoder answers only through the instance a test holds; this
	 * shadow answers every Geocoder with the addresses the test sets.
	 */
	@Implements(Geocoder.class)
	public static class TestGeocoder {
		/**
		 * Static and shared by all tests. locatedInShanghai replaces it, and getFromLocation
		 * returns it whatever its arguments are.
		 */
		static List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	private static void awaitText(Module module, String expected) throws Exception {
		// Polls at most 100 times, 50 ms apart, which is about 5 s. The main looper is idled each
		// time so posted updates land. The final assert reports the last text seen.
		for (int i = 0; i < 100 && !expected.equals(text(module)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, text(module));
	}

	/** The located city is looked up on a thread of its own: waits for the code it saves. */
	private static void awaitCityCode(WeatherManager manager, String expected) throws Exception {
		// Uses the same 100-by-50-ms bound as awaitText, and checks the city code of the current
		// weather.
		for (int i = 0; i < 100 && !expected.equals(manager.getCurrentWeather().getCityCode()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, manager.getCurrentWeather().getCityCode());
	}

	@Test
	public void weatherShowsTheCityChosenByHandOrLocatedWhenLocatingIsOn() throws Exception {
		server = TestSupport.startServer(new File("stubs/content-data"));
		Module weather = create("<weather x=\"0\" y=\"0\" width=\"480\" height=\"40\" text=\"city weather low~high\" fonts=\"null\"/>");
		// The text is empty until a city has been saved.
		assertEquals("", text(weather));
		WeatherManager manager = WeatherManager.getInstance(app);
		// Saves the city with the weather queried from the stub server. The template "city weather
		// low~high" is then expected to fill in from that data.
		manager.saveCity("北京", manager.queryWeather("北京"));
		awaitText(weather, "北京 晴 15~25");

		// Locating (weather_switcher) on with no location known: the city stays; off again removes
		// the pending request.
		Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsStore store = SettingsStore.getInstance(app);
		store.putBoolean("weather_switcher", true);
		shadowOf(Looper.getMainLooper()).idle();
		store.putBoolean("weather_switcher", false);
		shadowOf(Looper.getMainLooper()).idle();
		// The location becomes known only after locating has been switched off again.
		locatedInShanghai();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// After the idle and a 500 ms wait, the code is still the one saved for the city chosen by
		// hand.
		assertEquals("101010100", manager.getCurrentWeather().getCityCode());

		// With a network location known, turning it on saves the located city, and the weather follows.
		store.putBoolean("weather_switcher", true);
		// With a location now known, switching on makes the located city the saved one.
		awaitCityCode(manager, "101020100");
		assertEquals("上海", manager.getCurrentWeather().getCityName());
		awaitText(weather, "上海 多云 20~27");
	}

	@Test
	public void autoLocateWithNoCityStoredTakesTheLocatedCity() throws Exception {
		// The location and geocoder answer are set before autoLocate, so it finds them
		// immediately.
		locatedInShanghai();
		WeatherManager manager = WeatherManager.getInstance(app);
		manager.autoLocate(app);
		awaitCityCode(manager, "101020100");
	}

	/** A network location is known, and the geocoder names its city 上海. */
	private void locatedInShanghai() {
		Address address = new Address(Locale.CHINA);
		address.setLocality("上海");
		TestGeocoder.addresses = Arrays.asList(address);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		// The coordinates matter only to the location shadow, because TestGeocoder ignores them.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}
}
