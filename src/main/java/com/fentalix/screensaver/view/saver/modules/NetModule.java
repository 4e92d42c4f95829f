/*
 * Shows a network-state icon chosen from the NET info's integer value. It registers for NET on
 * construction and sets the icon right away, swaps the bitmap on each onInfoChanged, and
 * unregisters before the inherited reset.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.NetInfo;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

public class NetModule extends ImageModule implements InfoObserver {

	public NetModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter.getInstance(null).register(Concern.NET, this, this);
		updateIcon((NetInfo)InforCenter.getInstance(null).getInfo(Concern.NET));
	}
	
	private void updateIcon(NetInfo info) {
		// The value must be a non-null Integer, since a null would throw NullPointerException on
		// unboxing; for example, type 3 loads <folder>/2.png.
		int type = (Integer)info.getValue();
		// 0 shows no icon; other types map to the image "type - 1"
		if (type == 0) {
			setBitmap(null);
			
		} else {
			setBitmap(getContext().loadBitmap(getFolder()+"/" + (type-1) + ".png"));
		}
		
	}

	@Override
	public void reset() {
		InforCenter.getInstance(null).unregister(Concern.NET, this);
		super.reset();
	}
	@Override
	public void onInfoChanged(Info info) {
		updateIcon((NetInfo)info);
	}
}
