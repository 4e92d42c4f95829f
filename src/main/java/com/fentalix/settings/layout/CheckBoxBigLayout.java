/*
 * Settings row for a BooleanSetting, with a title and summary stacked on the left and a checkbox
 * centered vertically at the right edge. The base constructor runs initView, which builds the
 * views, sets the title once and calls updateView; later refreshes come through onKeyChanged. A
 * click writes the checkbox state to SettingsStore under the setting's key.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.view.CheckBoxModule;
import com.fentalix.settings.view.TextViewSummary;
import com.fentalix.settings.view.TextViewTitle;

public class CheckBoxBigLayout extends BaseSettingLayout implements View.OnClickListener {

	public CheckBoxBigLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	
	@Override
	public final void updateView() {	
		summaryView.setText(((BooleanSetting) getSetting()).buildText());
		// The raw value must be a non-null Boolean for this unboxing to succeed.
		checkBox.setChecked((Boolean) ((BooleanSetting) getSetting()).getRawValue());
		setEnabled(((BooleanSetting)getSetting()).isEnabled());		
	}
	
	/**
	 * These fields are assigned in initView while the superclass constructor runs, so they must
	 * not get initializers, which would run afterwards and reset them to null.
	 */
	private TextViewTitle titleView;
	private TextViewSummary summaryView;
	private CheckBoxModule checkBox;
	
	@Override
	public final void initView() {
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextViewTitle(getContext());
		summaryView = new TextViewSummary(getContext());
		mainLayout.addView(titleView);
		mainLayout.addView(summaryView);
		addView(mainLayout);
		
		checkBox = new CheckBoxModule(getContext());
		checkBox.setOnClickListener(this);
		
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		checkBoxParams.addRule(CENTER_VERTICAL);
		checkBoxParams.addRule(ALIGN_PARENT_RIGHT);
		
		addView(checkBox, checkBoxParams);
		
		titleView.setText(((BooleanSetting) getSetting()).getTitle());
		
		
		updateView();
	}

	@Override
	public void onClick(View v) {
		Boolean nowOn = checkBox.isChecked();
		SettingsStore.getInstance(getContext()).setBoolean(((BooleanSetting) getSetting()).getKey(), nowOn);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
		summaryView.setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}
}
