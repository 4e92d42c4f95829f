package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Background group: the modules of "<folder>/modules.xml" (folder bg_group unless set).
 */
public class BgGroup extends BaseModuleGroup {

	public BgGroup(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		// All loading is done by BaseModuleGroup; this type adds nothing.
		super(context, converter, parser);
	}
}
