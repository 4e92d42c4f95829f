/*
 * Supplies an AnimViewBase with display size, bitmaps, files and streams, each resolved against
 * basePath through the shared BitmapCache. It also turns a layout XML stream into modules. A
 * static block registers tag names with ModuleFactory when the class is first loaded, so the
 * factory can map a tag such as "clock" to its class. loadModules walks start tags in document
 * order: a "sub" tag sets the design size, and any other tag is handed to ModuleFactory, with a
 * non-null result added as a module.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Xml;
import android.view.Display;

import com.fentalix.screensaver.controler.content.ScreenContentCache;
import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.screensaver.view.saver.modules.AlarmModule;
import com.fentalix.screensaver.view.saver.modules.BatteryGroup;
import com.fentalix.screensaver.view.saver.modules.BatteryImageModule;
import com.fentalix.screensaver.view.saver.modules.BatteryModule;
import com.fentalix.screensaver.view.saver.modules.BgGroup;
import com.fentalix.screensaver.view.saver.modules.ClockModule;
import com.fentalix.screensaver.view.saver.modules.ClockNumModule;
import com.fentalix.screensaver.view.saver.modules.ClockWallModule;
import com.fentalix.screensaver.view.saver.modules.DateModule;
import com.fentalix.screensaver.view.saver.modules.NetModule;
import com.fentalix.screensaver.view.saver.modules.WeatherGroup;
import com.fentalix.screensaver.view.saver.modules.WeatherModule;
import com.fentalix.screensaver.view.saver.modules.WeekModule;
import com.fentalix.view.tools.anim.AnimViewBase;
import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.view.tools.anim.modules.Module;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads a layout: images, files and an XML description that becomes modules, all read through
 * BitmapCache using basePath.
 */
public final class SaverLoader extends AnimViewBase {
    public SaverLoader(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
	@Override
    public final int heightOf(Display display) {
        // Height in pixels through the deprecated Display call, paired with widthOf below.
        return display.getHeight();
    }

    @Override
    public final Bitmap loadBitmap(String filePath) {
        // Returns null rather than throwing when the cache fails; the failure is only logged with
        // the path.
        Bitmap bm = null;
        try {
            bm = BitmapCache.getInstance().loadBitmap(filePath, basePath);
        } catch (Exception e) {
        		ScreenContentCache.logError(this,"没有图片："+filePath);
        }
        return bm;
    }

    @Override
    public final Bitmap loadBitmap(String filePath, int index) {
        Bitmap bm = null;
        try {
            // Same null-on-failure rule as the single-path overload, with the index appended to
            // the logged path, e.g. "x.png:2".
            bm = BitmapCache.getInstance().loadBitmapAt(filePath, index, basePath);
        } catch (Exception e) {
        	ScreenContentCache.logError(this,"没有图片："+filePath+":"+index);
        }
        return bm;
    }

    @Override
    public final InputStream openStream(String fileName, String dir) {
    		// The name is joined to dir by plain concatenation, so dir must carry its own trailing
    		// separator: "img/" and "a.xml" give "img/a.xml". Exceptions from the cache are not
    		// caught here.
    		return BitmapCache.getInstance().openStream(dir + fileName, basePath);
    }

    @Override
    public final void loadModules(InputStream stream) {
        String tagName;
        Module module;
        // The Java 9 try-with-resources form on an existing variable closes the stream after
        // parsing, even when an error is caught below.
        try (stream) {
        	    XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(stream, "utf-8");
            int evtType = xmlPullParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if ("sub".equals(tagName)) {
                            int standardwidth = XmlAttributes.getIntAttribute(xmlPullParser,
                                    "standard_width", true, 0);
                            int standardheight = XmlAttributes.getIntAttribute(xmlPullParser,
                                    "standard_height", true, 0);
                            // setDesignSize takes height before width, the reverse of the order
                            // the attributes are read in.
                            setDesignSize(standardheight, standardwidth);
                        } else {
                            module = ModuleFactory.create(this, this,
                                    xmlPullParser);
                            // A null result from the factory is skipped, so that tag adds no
                            // module.
                            if (module != null) {
                                addModule(module);
                            }
                        }
                        break;
                }
                // next() also stops on text and end tags; only START_TAG events are acted on.
                evtType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // An error stops reading at that point, and modules added before it stay in place.
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public final int widthOf(Display display) {
        return display.getWidth();
    }

    @Override
    public final File getFile(String fileName, String dir) {
        File file = null;
        try {
        	    file = BitmapCache.getInstance().getFile(dir + fileName, basePath);
		} catch (Exception e) {
			// On failure only dir is logged, not the file name, and null is returned.
			ScreenContentCache.logError(this,"没有文件："+dir);
		}
        return file;
    }

    @Override
    public final void load(String layout) {
        super.load(layout);
    }

    static {
        // These puts run once per class load; a later put under the same key would replace the
        // class mapped here.
        ModuleFactory.moduleClasses.put("clock_num", ClockNumModule.class);
        ModuleFactory.moduleClasses.put("clock", ClockModule.class);
        ModuleFactory.moduleClasses.put("date", DateModule.class);
        ModuleFactory.moduleClasses.put("week", WeekModule.class);
        ModuleFactory.moduleClasses.put("weather", WeatherModule.class);
        ModuleFactory.moduleClasses.put("battery", BatteryModule.class);
        ModuleFactory.moduleClasses.put("alarm", AlarmModule.class);
        ModuleFactory.moduleClasses.put("clock_wall", ClockWallModule.class);
        ModuleFactory.moduleClasses.put("net", NetModule.class);
        ModuleFactory.moduleClasses.put("battery_image", BatteryImageModule.class);
        ModuleFactory.moduleClasses.put("battery_group", BatteryGroup.class);
        ModuleFactory.moduleClasses.put("weather_group", WeatherGroup.class);
        ModuleFactory.moduleClasses.put("bg_group", BgGroup.class);
    }
}
