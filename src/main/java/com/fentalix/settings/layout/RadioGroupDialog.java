/*
 * Dialog that lets the user pick one option of a ListSetting from a vertical, scrollable list of
 * radio buttons. Each button's id is its option index, so the checked id that changeSetting saves
 * on confirm is the same index that ListSetting.getValue later uses.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.settings.model.ListSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.RadioButtonItem;
import com.fentalix.settings.view.RadioGroupView;

import java.util.ArrayList;

public class RadioGroupDialog extends SettingDialog {

	public RadioGroupDialog(Context context, Setting setting) {
		super(context, setting);
	}

	@Override
	public void changeSetting() {
		int checkId = radioGroup.getCheckedRadioButtonId();
		SettingsStore.getInstance(getContext()).setInt(((ListSetting) getSetting())
				.getKey(), checkId);
	}

	@Override
	public View getContentView() {
		scrollView = new ScrollView(getContext());
		radioGroup = new RadioGroupView(getContext());
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		ArrayList options = ((ListSetting) getSetting())
				.getOptions();
		for (int i = 0; i < options.size(); i++) {
			String optionStr = (String) options.get(i);
			RadioButtonItem item = new RadioButtonItem(
					getContext());
			item.setText(optionStr);
			item.setId(i);
			radioGroup.addView(item, new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Preselects the button whose index equals the stored raw value, e.g. options
			// ["Low","High"] with raw value 1 checks "High"; the raw value must be a non-null
			// Integer.
			if (i == (Integer) ((ListSetting) getSetting())
					.getRawValue()) {
				item.setChecked(true);
			}
		}
		scrollView.addView(radioGroup, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return scrollView;

	}

	/**
	 * These fields are assigned while the SettingDialog constructor calls getContentView, so they
	 * take no initializers.
	 */
	private ScrollView scrollView;
	private RadioGroupView radioGroup;
}
