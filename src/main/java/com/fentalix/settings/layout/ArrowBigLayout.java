/*
 * Settings row with a title, a summary under it and an arrow on the right. The constructor reads
 * the two unprefixed attributes and makes the row its own click listener, initView builds and
 * fills the children, and updateView refreshes the summary and enabled state from the Setting. A
 * click either builds a dialog by reflection or starts an activity by class name.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.DrawableResources;
import com.fentalix.settings.view.TextViewSummary;
import com.fentalix.settings.view.TextViewTitle;

/**
 * 带箭头的设置行：点击后打开布局属性 dialog 指定的 SettingDialog，或启动属性 activity 指定的界面
 * (extra "key" = 本行设置的键)。两个属性都不带命名空间，和 settings_key 一样。
 */
public class ArrowBigLayout extends BaseSettingLayout implements View.OnClickListener {

	public ArrowBigLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read with a null namespace, so the layout must write them without a prefix; an absent
		// attribute leaves the field null.
		dialogClass = attrs.getAttributeValue(null, "dialog");
		activityClass = attrs.getAttributeValue(null, "activity");
		setOnClickListener(this);
	}

	private TextViewTitle titleView;
	private TextViewSummary summaryView;
	private ImageView arrowView;
	private String dialogClass;
	private String activityClass;

	@Override
	public final void initView() {
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextViewTitle(getContext());
		summaryView = new TextViewSummary(getContext());
		mainLayout.addView(titleView);
		mainLayout.addView(summaryView);
		addView(mainLayout);

		arrowView = new ImageView(getContext());
		arrowView.setImageResource(DrawableResources.arrowIcon);
		// The arrow is placed with RelativeLayout rules, centred vertically at the right edge; the
		// text column is added without layout parameters.
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(CENTER_VERTICAL);
		arrowParams.addRule(ALIGN_PARENT_RIGHT);
		addView(arrowView, arrowParams);

		titleView.setText(getSetting().getTitle());
		// updateView and the setEnabled override below both use the views created here, so they
		// rely on initView having run.
		updateView();
	}

	@Override
	public final void updateView() {
		summaryView.setText(getSetting().buildText());
		setEnabled(getSetting().isEnabled());
	}

	@Override
	public void onClick(View v) {
		// dialog takes precedence when both attributes are set.
		if (dialogClass != null) {
			try {
				// The named class must be a SettingDialog with a public (Context, Setting)
				// constructor; a missing class or constructor, or any other reflective failure,
				// becomes an IllegalStateException carrying the class name.
				SettingDialog dialog = (SettingDialog) Class.forName(dialogClass)
						.getConstructor(Context.class, Setting.class).newInstance(getContext(), getSetting());
				dialog.show();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(dialogClass, e);
			}
		} else {
			Intent intent = new Intent();
			// Without a dialog the activity attribute is used as a class in this application's
			// package.
			intent.setClassName(getContext(), activityClass);
			intent.putExtra("key", getSetting().getKey());
			getContext().startActivity(intent);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Passes the state on to the title and summary, so their enabled/disabled colour lists
		// switch with the row.
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
		summaryView.setEnabled(enabled);
	}
}
