package com.fentalix.settings.model;

public abstract class ValueSetting extends Setting {
	/**
	 * Untyped holder; each subclass casts it to the type it expects.
	 */
	private Object RawValue = null;
	public final void setValue(Object newValue) {
		RawValue = newValue;
	}
	
	public final Object getRawValue() {
		return RawValue;
	}
	
	
}
