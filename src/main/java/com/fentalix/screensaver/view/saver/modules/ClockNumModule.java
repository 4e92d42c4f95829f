/*
 * Shows the current time as text, either as the TIME info's own string or by filling a template
 * taken from the module's initial text. It registers with InforCenter for TIME on construction,
 * rewrites the text on each onInfoChanged, and unregisters in reset.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.TimeInfo;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

public class ClockNumModule extends TextModule implements InfoObserver {

	/**
	 * The initial text is kept apart because setText overwrites getText; without it the
	 * placeholders would be gone after the first update.
	 */
	private String template;

	public ClockNumModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);

		InforCenter.getInstance(null).register(Concern.TIME, this, this);
		template = getText();
		updateTime(InforCenter.getInstance(null).getInfo(Concern.TIME));
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.TIME, this);
		super.reset();
	}

	private void updateTime(Info info) {
		TimeInfo timeInfo = (TimeInfo) info;

		// An empty template shows the info value directly; otherwise the literal words hour and
		// minute are replaced, so if the fields return 9 and 30, the template hour:minute becomes
		// 9:30.
		if ("".equals(template)) {
			setText((String) timeInfo.getValue());
		} else {
			String temp = template;
			if (temp.contains("hour")) {
				temp = temp
						.replaceAll("hour", timeInfo.getField(Calendar.HOUR_OF_DAY));
			}
			if (temp.contains("minute")) {
				temp = temp
						.replaceAll("minute", timeInfo.getField(Calendar.MINUTE));
			}
			setText(temp);
		}
	}

	@Override
	public void onInfoChanged(Info info) {
		updateTime(info);
	}
}
