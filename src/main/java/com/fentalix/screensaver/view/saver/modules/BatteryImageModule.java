/*
 * Image module that shows one bitmap from its folder, picked from the battery percentage; it reads
 * the reading once at construction and again on each battery change, and unregisters on reset.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

/**
 * Battery icon: "<folder>/<percent / 20>.png", so 0.png (under 20%) to 5.png (full).
 */
public class BatteryImageModule extends ImageModule implements InfoObserver {

	public BatteryImageModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.BATTERY, this, this);
		updateIcon(InforCenter.getInstance(null).getInfo(Concern.BATTERY));
	}

	private void updateIcon(Info info) {
		Integer level = (Integer) info.getValue();
		if (level == null) {
			// With no reading yet the bitmap is cleared instead of keeping an earlier icon.
			setBitmap(null);
		} else {
			// Integer division picks the file: 47% gives 47 / 20 = 2, so "2.png", and 19% gives
			// "0.png".
			setBitmap(getContext().loadBitmap(getFolder() + "/" + (level / 20) + ".png"));
		}
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.BATTERY, this);
		super.reset();
	}

	@Override
	public void onInfoChanged(Info info) {
		updateIcon(info);
	}
}
