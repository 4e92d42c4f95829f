/*
 * Uses the raw Integer as an index into options; e.g. options ["a","b"] with 1 gives "b", and with
 * no options, 3 gives "3".
 */
package com.fentalix.settings.model;

import java.util.ArrayList;

public final class ListSetting extends ValueSetting {
	
	public final String getValue() {
		if (options.size() > 0) {
			return (String) options.get((Integer) getRawValue());
		} else {
			return ((Integer) getRawValue()).toString();
		}
	}
	
	public final void addOption(String option) {
		options.add(option);
	}
	
	public final ArrayList getOptions() {
		return options;
	}
	
	
	private ArrayList options = new ArrayList();
}
