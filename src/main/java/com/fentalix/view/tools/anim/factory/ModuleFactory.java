/*
 * Maps XML tag names to module classes and instantiates them by reflection, handing each the
 * parser positioned on its tag; other code may add entries to the public map before parsing.
 */
package com.fentalix.view.tools.anim.factory;

import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ColorModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 按 modules.xml 的标签名创建模块。通用模块在此登记，信息模块由 SaverLoader 登记。
 */
public final class ModuleFactory {
	/**
	 * Public and mutable; a later put with the same tag name replaces the class registered here.
	 */
	public static Map<String, Class<? extends Module>> moduleClasses = new HashMap<String, Class<? extends Module>>();

	static {
		moduleClasses.put("image", ImageModule.class);
		moduleClasses.put("text", TextModule.class);
		moduleClasses.put("text_image", TextImageModule.class);
		moduleClasses.put("color", ColorModule.class);
		moduleClasses.put("group", BaseModuleGroup.class);
	}

	private ModuleFactory() {
	}

	/**
	 * 未登记的标签返回 null（跳过）；模块的构造函数读完自己的属性和子标签。
	 */
	public static Module create(ResourceProvider provider, LayoutConverter converter, XmlPullParser parser)
			throws Exception {
		Class<? extends Module> type = moduleClasses.get(parser.getName());
		if (type == null)
			return null;
		// Each registered class needs a public constructor taking exactly (ResourceProvider,
		// LayoutConverter, XmlPullParser); otherwise getConstructor throws NoSuchMethodException,
		// and an exception thrown by the constructor arrives wrapped in InvocationTargetException,
		// both passed out through throws Exception.
		return type.getConstructor(ResourceProvider.class, LayoutConverter.class, XmlPullParser.class)
				.newInstance(provider, converter, parser);
	}
}
