/*
 * Connects modules to InforCenter. A module is subscribed when it is an InfoObserver and its key
 * matches a Concern name. Each pair is remembered so that release can unsubscribe them all. init
 * forwards the context to InforCenter.init.
 */
package com.fentalix.screensaver.view.saver.infor;

import android.content.Context;

import com.fentalix.screensaver.view.saver.base.InteractiveModule;
import com.fentalix.screensaver.view.saver.base.ModuleView;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.InforCenter;

import java.util.ArrayList;

/**
 * Full mode's side of the info centre: a module whose information key names an info item (time,
 * date, week, net, weather ...) gets that item's value now and on every change.
 */
public class InformationCenter {
	private Context context;
	/**
	 * Each entry is a {Concern, module} pair; release uses both to unregister.
	 */
	private ArrayList<Object[]> registered = new ArrayList<Object[]>();

	public InformationCenter(Context context) {
		this.context = context;
	}

	public void init() {
		InforCenter.init(context);
	}

	public void registerModule(String key, InteractiveModule module) {
		register(key, module);
	}

	public void registerModuleView(String key, ModuleView module) {
		register(key, module);
	}

	private void register(String key, Object module) {
		// A null key, or a module that is not an InfoObserver, is ignored.
		if (key == null || !(module instanceof InfoObserver)) {
			return;
		}
		// A module that is already registered, compared by identity, is not registered again.
		for (Object[] entry : registered) {
			if (entry[1] == module) {
				return;
			}
		}
		for (InforCenter.Concern concern : InforCenter.Concern.values()) {
			// Matching ignores case, so the key "time" finds a concern named TIME; a key that
			// matches no concern registers nothing. Once registered, the module at once receives
			// the current value.
			if (concern.name().equalsIgnoreCase(key)) {
				InforCenter center = InforCenter.getInstance(context);
				center.register(concern, (InfoObserver) module, module);
				registered.add(new Object[] { concern, module });
				((InfoObserver) module).onInfoChanged(center.getInfo(concern));
				return;
			}
		}
	}

	public void release() {
		InforCenter center = InforCenter.getInstance(context);
		for (Object[] entry : registered) {
			center.unregister((InforCenter.Concern) entry[0], entry[1]);
		}
		registered.clear();
	}
}
