/*
 * Reads the attribute values of an XmlPullParser's current tag, with int, float and default-string
 * variants all built on getAttribute.
 */
package com.fentalix.screensaver.view.content.gallery;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取当前标签的属性（不带命名空间）。缺少必需属性时抛出异常，缺少可选属性时返回默认值。
 */
public final class XmlAttributes {
	private XmlAttributes() {
	}

	public static String getAttribute(XmlPullParser parser, String name, boolean required) throws Exception {
		// A null namespace matches only unprefixed attributes; the tag name in the error message
		// comes from the parser's current tag.
		String value = parser.getAttributeValue(null, name);
		if (value == null && required)
			throw new Exception("missing attribute " + name + " in <" + parser.getName() + ">");
		return value;
	}

	public static String getAttributeOrDefault(XmlPullParser parser, String name, boolean required, String def)
			throws Exception {
		String value = getAttribute(parser, name, required);
		// The default applies only when the attribute is absent and not required; an empty string
		// is returned as it is.
		return value == null ? def : value;
	}

	public static int getIntAttribute(XmlPullParser parser, String name, boolean required, int def) throws Exception {
		String value = getAttribute(parser, name, required);
		// Surrounding spaces are trimmed first, so " 12 " gives 12; a value that is not a number
		// throws NumberFormatException.
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public static float getFloatAttribute(XmlPullParser parser, String name, boolean required, float def)
			throws Exception {
		String value = getAttribute(parser, name, required);
		return value == null ? def : Float.parseFloat(value.trim());
	}
}
