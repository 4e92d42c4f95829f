/*
 * Base for modal setting editors that builds a borderless dialog with the setting's title, a
 * subclass-supplied content view and one confirm button. The constructor stores the setting before
 * calling setContentView, which calls getContentView, so subclasses may use getSetting there while
 * their own fields are filled only by that call. Pressing the confirm button runs changeSetting
 * and then dismisses the dialog.
 */
package com.fentalix.settings.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.ConfirmButton;
import com.fentalix.settings.view.DialogTitle;
import com.fentalix.settings.view.DrawableResources;

public abstract class SettingDialog extends Dialog implements View.OnClickListener {
	public SettingDialog(Context context, Setting setting) {
		super(context);
		this.setting = setting;
		Window window = getWindow();
		// Window features must be requested before any content is set, so this must come before
		// setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// An empty ColorDrawable is transparent, so only the views' own backgrounds show.
		window.setBackgroundDrawable(new ColorDrawable());
		setContentView();

	}

	public abstract void changeSetting();

	public abstract View getContentView();

	public Setting getSetting() {
		return setting;
	}

	/**
	 * The confirm button is the only view wired to this listener.
	 */
	public void onClick(View v) {
		changeSetting();
		dismiss();
	}

	public void setContentView() {
		LinearLayout wholeView = new LinearLayout(getContext());
		wholeView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams wholeViewLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wholeView.setLayoutParams(wholeViewLayoutParams);

		// The title sits above this container, outside its background, while the container holds
		// the content and the button.
		final LinearLayout selectContainer = new LinearLayout(getContext());
		selectContainer.setOrientation(LinearLayout.VERTICAL);

		selectContainer.setLayoutParams(wholeViewLayoutParams);
		selectContainer.setBackgroundResource(DrawableResources.dialogMessageBg);
		selectContainer.setPadding(10, 10, 10, 10);

		titleView = new DialogTitle(getContext());
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, 10, 0, 10);
		wholeView.addView(titleView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		View contentView = getContentView();
		// Content is limited to two thirds of the screen height.
		int maxHeight = (this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight() * 2) / 3;
		// Measuring with no constraints gives the content's natural height, and if that exceeds
		// maxHeight the height is capped; e.g. on a 1920-pixel display a 1500-pixel list gets
		// 1280, while shorter content keeps WRAP_CONTENT.
		contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));
		LayoutParams scrollViewParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		if (contentView.getMeasuredHeight() > maxHeight) {
			scrollViewParams.height = maxHeight;
		}

		scrollViewParams.leftMargin = 5;
		scrollViewParams.rightMargin = 5;
		scrollViewParams.topMargin = 5;
		selectContainer.addView(contentView, scrollViewParams);

		confirmButton = new ConfirmButton(getContext());
		confirmButton.setOnClickListener(this);
		LayoutParams buttonLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		buttonLayoutParams.leftMargin = 5;
		buttonLayoutParams.rightMargin = 5;
		buttonLayoutParams.bottomMargin = 5;
		buttonLayoutParams.topMargin = 5;
		selectContainer.addView(confirmButton, buttonLayoutParams);

		wholeView.addView(selectContainer);

		titleView.setText(getSetting().getTitle());
		confirmButton.setText("确定");

		RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		wholeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Installs the finished layout on the dialog's window with wrapping RelativeLayout
		// parameters.
		getWindow().setContentView(wholeView, newParams);
	}

	private Setting setting;

	private DialogTitle titleView;

	private ConfirmButton confirmButton;

}
