/*
 * Setting whose displayed value is always its own format text.
 */
package com.fentalix.settings.model;

public final class FixedSetting extends Setting {

	@Override
	public final String getValue() {
		return getFormat();
	}

}
