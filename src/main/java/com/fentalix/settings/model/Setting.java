/*
 * Common model for a setting, holding its title, key, group and enabled flag plus the prefix,
 * format and suffix that buildText uses to frame the subclass-supplied value.
 */
package com.fentalix.settings.model;

public abstract class Setting {

	private String title = "";
	private String key = "";
	private String group;
	private boolean enabled = true;
	private String format = "";
	private String prefix = "";
	private String suffix = "";

	public abstract String getValue();

	// Uses the fixed format text when one is set, otherwise the current value.
	public final String buildText() {
		if ("".equals(format)) {
			// E.g. prefix "Vol ", value "50" and suffix "%" give "Vol 50%"; a non-empty format
			// replaces the value entirely.
			return prefix + getValue() + suffix;
		} else {
			return prefix + format + suffix;
		}
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getKey() {
		return key;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final String getGroup() {
		return group;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setGroup(String group) {
		this.group = group;
	}

	public final String getFormat() {
		return format;
	}

	public final void setPrefix(String prefix) {
		// Null is ignored here and in setSuffix and setFormat, keeping these texts non-null;
		// setKey and setTitle do accept null.
		if (null != prefix) {
			this.prefix = prefix;
		}
	}

	public final void setSuffix(String suffix) {
		if (null != suffix) {
			this.suffix = suffix;
		}
	}

	public final void setFormat(String format) {
		if (null != format) {
			this.format = format;
		}
	}

}
