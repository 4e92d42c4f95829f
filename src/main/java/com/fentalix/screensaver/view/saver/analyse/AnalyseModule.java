package com.fentalix.screensaver.view.saver.analyse;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.view.saver.ScreenSaverLayout;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the modules of a full-mode modules.xml (a package without "sub") as views of the
 * ScreenSaverLayout. Every element that has an "x" attribute is one module:
 * <pre>
 * &lt;modules&gt;
 *     &lt;module folder="bg" x="0" y="0" width="480" height="800"/&gt;
 *     &lt;module key="time" color="#ffffff" x="140" y="100" width="200" height="80"/&gt;
 *     &lt;module folder="knob" area="unlock" x="40" y="650" width="80" height="80"/&gt;
 * &lt;/modules&gt;
 * </pre>
 * x, y, width, height are design units of 480x800; see FolderModuleView for the others.
 */
public class AnalyseModule {

	/**
	 * @param dir a folder below the package that holds the modules' folders, or null for its root
	 */
	public void analyse(InputStream modulesIS, ScreenSaverLayout layout,
			Context context, String dir) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(modulesIS, "utf-8");

			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
					.next()) {
				// Elements are matched by their x attribute at any depth, whatever the tag name,
				// so the root would count too if it had x.
				if (type == XmlPullParser.START_TAG
						&& parser.getAttributeValue(null, "x") != null) {
					// A missing width, height, x or y throws here and stops the loop at this
					// module.
					FolderModuleView module = new FolderModuleView(context, parser, dir);
					// The view is added with its converted place before it is registered as a
					// module.
					layout.addView(module, module.getPlace());
					layout.addModule(module);
				}
			}
			modulesIS.close();
		} catch (Exception e) {
			// 解析失败时已建的模块保留
			e.printStackTrace();
		}
	}
}
