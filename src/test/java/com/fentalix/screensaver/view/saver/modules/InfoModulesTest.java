package com.fentalix.screensaver.view.saver.modules;

import static com.fentalix.screensaver.view.saver.SamplePackage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Xml;

import com.fentalix.TestSupport;
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.screensaver.view.saver.SamplePackage;
import com.fentalix.screensaver.view.saver.SaverLoader;
import com.fentalix.screensaver.view.saver.SaverPaths;
import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class InfoModulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private SaverLoader loader;
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
		SamplePackage.apply(app, tmp.newFolder());
		loader = new SaverLoader(app);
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
		parser.nextTag();
		return ModuleFactory.create(loader, loader, parser);
	}

	private static String text(Module module) throws Exception {
		return (String) field(module, TextModule.class, "text");
	}

	@Test
	public void everyRegisteredTagCreatesItsModule() throws Exception {
		for (Map.Entry<String, Class<? extends Module>> e : ModuleFactory.moduleClasses.entrySet()) {
			Module m = create("<" + e.getKey() + " x=\"0\" y=\"0\" width=\"100\" height=\"40\" fonts=\"null\"/>");
			assertSame(e.getKey(), e.getValue(), m.getClass());
		}
		assertTrue(ModuleFactory.moduleClasses.keySet().containsAll(Arrays.asList("image", "text", "text_image", "color",
				"group", "clock", "weather", "battery", "alarm", "battery_group", "bg_group")));
	}

	@Test
	public void weekShowsToday() throws Exception {
		String day = "日一二三四五六".substring(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1).substring(0, 1);
		assertEquals("星期" + day, text(create("<week x=\"0\" y=\"0\" width=\"100\" height=\"40\" fonts=\"null\"/>")));
		assertEquals("周" + day, text(create("<week x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"week_zhou\" fonts=\"null\"/>")));
	}

	@Test
	public void batteryFollowsTheBatteryBroadcast() throws Exception {
		Module battery = create("<battery x=\"0\" y=\"0\" width=\"100\" height=\"40\" fonts=\"null\"/>");
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("80%", text(battery));
	}

	@Test
	public void weatherShowsTheWeatherLoadedForTheChosenCity() throws Exception {
		server = new ContentServer(new File("stubs/content-data"));
		server.start(18731);
		Module weather = create("<weather x=\"0\" y=\"0\" width=\"480\" height=\"40\" text=\"city weather low~high\" fonts=\"null\"/>");
		assertEquals("", text(weather));
		WeatherManager manager = WeatherManager.getInstance(app);
		manager.saveCity("北京", manager.queryWeather("北京"));
		for (int i = 0; i < 100 && "".equals(text(weather)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("北京 晴 15~25", text(weather));
	}
}
