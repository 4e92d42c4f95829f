/*
 * Reads a rects.xml stream into HotAreaGroup objects and hands them to either layout type. Each
 * hot tag opens a new group, and the area tags that follow are added to the latest group.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.util.Xml;

import com.fentalix.screensaver.view.content.welcome.ClickArea;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.hotarea.HotAreaGroup;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析资源包的 rects.xml（设计尺寸 480x800）：
 * <rects><hot name left top right bottom><area index label left top right bottom/></hot></rects>，
 * index 是操作码（0 解锁，1 短信，2 拨号，3 相机）。解析出错时打印并保留已读到的热区。
 */
public final class RectLayoutParser {
	private RectLayoutParser() {
	}

	public static void parseLayout(InputStream is, SSLayout layout) {
		// Both overloads add the groups in document order; they differ only in the layout's add
		// method.
		for (HotAreaGroup group : parse(is))
			layout.addRegion(group);
	}

	public static void parseLayout(InputStream is, ScreenSaverLayout layout) {
		for (HotAreaGroup group : parse(is))
			layout.addHotArea(group);
	}

	private static ArrayList<HotAreaGroup> parse(InputStream is) {
		ArrayList<HotAreaGroup> groups = new ArrayList<HotAreaGroup>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			HotAreaGroup group = null;
			// Only START_TAG events are handled; text, end tags and any other tag names are passed
			// over.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				if ("hot".equals(parser.getName())) {
					// The name attribute is required, so a hot tag without it throws and ends the
					// parse.
					group = new HotAreaGroup(XmlAttributes.getAttribute(parser, "name", true), rect(parser, "left"),
							rect(parser, "top"), rect(parser, "right"), rect(parser, "bottom"));
					groups.add(group);
				} else if ("area".equals(parser.getName()) && group != null) {
					group.addArea(new ClickArea(rect(parser, "left"), rect(parser, "top"), rect(parser, "right"),
							rect(parser, "bottom"), XmlAttributes.getIntAttribute(parser, "index", true, 0),
							XmlAttributes.getAttribute(parser, "label", true)));
				}
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groups;
	}

	/**
	 * Every coordinate is required, so a missing one throws instead of giving 0. A value that is
	 * not a number throws NumberFormatException, which parse catches.
	 */
	private static int rect(XmlPullParser parser, String name) throws Exception {
		return XmlAttributes.getIntAttribute(parser, name, true, 0);
	}
}
