/*
 * Dialog for editing a StringSetting in a text field prefilled with the current value; confirming
 * stores the field's text in SettingsStore under the setting's key.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.view.EditTextView;

public class StringEditDialog extends SettingDialog {



	public StringEditDialog(Context context, Setting setting) {
		super(context, setting);
	}
	

	@Override
	public void changeSetting() {
		String key = ((StringSetting) getSetting()).getKey();
		String value = editText.getText().toString();
		SettingsStore.getInstance(getContext()).setString(key, value);
		
	}


	@Override
	public View getContentView() {
		editText = new EditTextView(getContext());
		editText.setHint("点击此处进行编辑");
		editText.setText((String) ((StringSetting)getSetting()).getRawValue());
		// Puts the cursor after the existing text; the raw value must be a non-null String, or
		// length() throws.
		editText.setSelection(((String) ((StringSetting)getSetting()).getRawValue()).length());
		editText.setGravity(Gravity.TOP);
		return editText;

	}

	private EditTextView editText;

}
