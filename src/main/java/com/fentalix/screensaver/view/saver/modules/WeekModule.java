/*
 * Shows the day of the week as text, either as the WEEK info's own string or by filling a template
 * taken from the initial text. It registers for WEEK on construction, updates the text on
 * onInfoChanged, and unregisters before the inherited reset.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.WeekInfo;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

public class WeekModule extends TextModule implements InfoObserver {

	/**
	 * The initial text is kept so the placeholders survive setText on later updates.
	 */
	private String template;

	public WeekModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.WEEK, this, this);
		template = getText();
		updateText(InforCenter.getInstance(null).getInfo(Concern.WEEK));
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.WEEK, this);
		super.reset();
	}

	private void updateText(Info info) {
		WeekInfo weekInfo = (WeekInfo) info;
		if ("".equals(template)) {
			setText((String) weekInfo.getValue());
		} else {
			String temp = template;
			// week_zhou and week_en are filled from the static WeekInfo.getWeekName with arguments
			// 1 and 2, not from the passed info, and are replaced only when they occur in the
			// template.
			if (temp.contains("week_zhou")) {
				temp = temp.replaceAll("week_zhou",
						WeekInfo.getWeekName(1));
			}
			if (temp.contains("week_en")) {
				temp = temp.replaceAll("week_en",
						WeekInfo.getWeekName(2));
			}
			setText(temp);
		}
	}

	@Override
	public void onInfoChanged(Info info) {
		updateText(info);
	}
}
