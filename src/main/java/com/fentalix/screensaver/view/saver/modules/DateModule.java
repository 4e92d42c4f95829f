/*
 * Shows the date as text, either as the DATE info's own string or by filling a template taken from
 * the initial text. It registers for DATE on construction, recomputes the text on every
 * onInfoChanged, and unregisters in reset.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.DateInfo;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

public class DateModule extends TextModule implements InfoObserver {

	/**
	 * The initial text is kept apart so the placeholders survive the setText calls of later
	 * updates.
	 */
	private String template;

	public DateModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.DATE, this, this);
		template = getText();
		updateText();
	}

	/**
	 * Reads DATE from InforCenter itself rather than using the info passed to onInfoChanged.
	 */
	private void updateText() {
		InforCenter centers = InforCenter.getInstance(null);
		DateInfo dateInfo = (DateInfo) centers.getInfo(Concern.DATE);
		if ("".equals(template)) {
			setText((String) dateInfo.getValue());
		} else {
			String temp = template;
			// month_en must be replaced before month, because month also matches inside month_en;
			// in the other order, the template month_en would become the month value followed by
			// _en.
			if (temp.contains("month_en")) {
				temp = temp.replaceAll("month_en", dateInfo.formatField(-1));
			}
			if (temp.contains("month")) {
				temp = temp.replaceAll("month", dateInfo
						.formatField(Calendar.MONTH));
			}
			if (temp.contains("day")) {
				temp = temp.replaceAll("day",
						dateInfo.formatField(Calendar.DAY_OF_MONTH));
			}
			setText(temp);
		}
	}

	@Override
	public void reset() {
		super.reset();
		InforCenter.getInstance(null).unregister(Concern.DATE, this);
	}

	@Override
	public void onInfoChanged(Info info) {
		updateText();
	}

}
