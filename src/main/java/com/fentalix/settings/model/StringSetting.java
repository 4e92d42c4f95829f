/*
 * Setting whose displayed value is its raw value cast to String.
 */
package com.fentalix.settings.model;

public final class StringSetting extends ValueSetting {
	
	@Override
	public final String getValue() {
		return (String) getRawValue();
	}
}
