/*
 * Holds an untyped raw value that stays null until setValue; subclasses cast it to their own type.
 */
package com.fentalix.settings.model;

public abstract class ValueSetting extends Setting {
	private Object rawValue = null;
	public final void setValue(Object newValue) {
		rawValue = newValue;
	}
	
	public final Object getRawValue() {
		return rawValue;
	}
	
	
}
