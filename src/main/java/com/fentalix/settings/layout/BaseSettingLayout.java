/*
 * Abstract settings row that looks up its Setting from the settings_key XML attribute in its
 * constructor and only then calls initView, so subclasses can already use getSetting there.
 * onKeyChanged calls updateView only when the given key matches the setting's key.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.settings.model.Setting;

public abstract class BaseSettingLayout extends RelativeLayout {


	public BaseSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		String key = attrs.getAttributeValue(null, "settings_key");	
		setting = SettingsStore.getInstance(getContext()).getSetting(key);
		initView();
	}
	
	public abstract void initView();
	public abstract void updateView();
	public final void onKeyChanged(String key) {
		// The null check is needed because setKey accepts null.
		if(getSetting().getKey() != null && getSetting().getKey().equals(key)) {
			updateView();
		}
	}

	public final Setting getSetting() {
		return setting;
	}
	
	private Setting setting;


}
