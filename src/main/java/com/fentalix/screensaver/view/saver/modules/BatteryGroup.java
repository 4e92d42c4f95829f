/*
 * Rebuilds this group's modules from the battery reading: the constructor registers with the
 * battery item of InforCenter, and each change calls load again with the group's folder. load
 * turns that folder into a scene subfolder before the base group loads it. reset unregisters by
 * owner before the base reset, so a reset group gets no further change calls. InforCenter.init
 * must have run first, since each access here goes through the instance it builds.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.BatteryInfo;
import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Picks a battery scene subfolder (charging, low at 20% or less, normal; null before the first
 * battery reading) and loads it as this group's modules.
 */
public class BatteryGroup extends BaseModuleGroup implements InfoObserver {

	public BatteryGroup(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		// Registered with itself as owner, which is the key reset later passes to remove it.
		InforCenter.getInstance(null).register(Concern.BATTERY, this, this);
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.BATTERY, this);
		super.reset();
	}

	@Override
	public void onInfoChanged(Info info) {
		// Reloads from index 0 with the group's own folder, so load below picks the scene again
		// from the new reading.
		load(getFolder(), 0);
	}

	@Override
	public void load(String resource, int resourceIdx) {
		BatteryInfo info = (BatteryInfo) InforCenter.getInstance(null).getInfo(Concern.BATTERY);
		Integer level = (Integer) info.getValue();
		// Stays "/null" while the value is null; charging is checked before the level, so 10% on a
		// charger gives "/charging", while 20% unplugged gives "/low" and 21% gives "/normal".
		String scene = resource + "/null";
		if (level != null) {
			if (info.isCharging()) {
				scene = resource + "/charging";
			} else if (level <= 20) {
				scene = resource + "/low";
			} else {
				scene = resource + "/normal";
			}
		}
		super.load(scene, resourceIdx);
	}
}
