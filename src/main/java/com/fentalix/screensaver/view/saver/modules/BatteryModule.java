/*
 * Text module that keeps its XML text as a template and rewrites the shown text from the battery
 * reading, once at construction and again on each battery change; reset unregisters it by owner.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * Battery text. An empty template shows "NN%"; otherwise the word "level" in the template is
 * replaced by the percentage.
 */
public class BatteryModule extends TextModule implements InfoObserver {

	private String template;

	public BatteryModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.BATTERY, this, this);
		// Saved before the first updateText overwrites the text, so each later update still starts
		// from the layout's own text.
		template = getText();
		updateText(InforCenter.getInstance(null).getInfo(Concern.BATTERY));
	}

	private void updateText(Info info) {
		Object level = info.getValue();
		if (level == null) {
			// Empty until the first battery broadcast gives the item a value.
			setText("");
		} else if ("".equals(template)) {
			setText(level + "%");
		} else {
			// Each occurrence of "level" is replaced: a template "level% left" at 64 becomes "64%
			// left".
			setText(template.replace("level", level.toString()));
		}
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.BATTERY, this);
		super.reset();
	}

	@Override
	public void onInfoChanged(Info info) {
		updateText(info);
	}
}
