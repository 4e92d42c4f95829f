/*
 * Boolean setting whose displayed value is the true or false label chosen by its raw Boolean; both
 * labels default to empty.
 */
package com.fentalix.settings.model;

public final class BooleanSetting extends ValueSetting {
	public final String getValue() {
		if ((Boolean) getRawValue()) {
			return trueText;
			
		} else {
			return falseText;
		}
	}
	
	public final void setTrueText(String text) {
		trueText = text;
	}
	
	public final void setFalseText(String text) {
		falseText = text;
	}
	
	private String trueText = "";
	
	private String falseText = "";
}
