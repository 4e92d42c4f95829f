/*
 * A TextModule that subscribes to the ALARM concern of InforCenter in its constructor and keeps
 * its original text as a template. It rewrites the text on every change until reset unsubscribes
 * it.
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
 * Next alarm text. An empty template shows the alarm time ("HH:mm", "" when none); otherwise the
 * word "alarm" in the template is replaced by it.
 */
public class AlarmModule extends TextModule implements InfoObserver {

	private String template;

	public AlarmModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.AlARM, this, this);
		// The template is the text that TextModule read from the parser, captured before the first
		// update overwrites it.
		template = getText();
		updateText(InforCenter.getInstance(null).getInfo(Concern.AlARM));
	}

	private void updateText(Info info) {
		String alarm = (String) info.getValue();
		// Example: the template "Next alarm" with the value "07:30" becomes "Next 07:30"; replace
		// changes every occurrence of the lowercase word.
		setText("".equals(template) ? alarm : template.replace("alarm", alarm));
	}

	@Override
	public void reset() {
		// Unsubscribing before super.reset stops any further updates from reaching this module.
		InforCenter.getInstance(null).unregister(Concern.AlARM, this);
		super.reset();
	}

	@Override
	public void onInfoChanged(Info info) {
		updateText(info);
	}
}
