/*
 * Dialog without a title or cancel that shows a message line and a wait line. The constructor
 * prepares the window. Each showMessage call inflates a fresh layout, fills both texts and sets
 * the content two thirds of the screen wide. It then shows the dialog if it is not already
 * showing, so a call while visible replaces the content in place.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

public final class BrowserDialog extends Dialog{
	
	private Context context;

	private TextView waitText;
	
	private TextView contentText;
	
	public BrowserDialog(Context context) {
		super(context);
		this.context=context;
		//去掉title
		Window window = getWindow();
		// Window features must be requested before any content is set, so this runs here, before
		// showMessage calls setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		//设置对话框背景
		window.setBackgroundDrawable(new ColorDrawable());
		//设置不可dismiss
		setCancelable(false);
	} 
	
	
	
	public final void showMessage(String contentArg, String waitArg) {
		//获得对话框布局
		LinearLayout layout = (LinearLayout)View.inflate(context, ResourceLookup.getLayoutId(context,"layout_dialog_screen_broswer"), null);

		contentText = (TextView) layout.findViewById(ResourceLookup.getId(context,"content_dialog_screen_broswer"));
		contentText.setText(contentArg);
		
		waitText = (TextView) layout.findViewById(ResourceLookup.getId(context,"content_dialog_screen_broswer_wait"));
		waitText.setText(waitArg);
		waitText.setGravity(Gravity.CENTER_VERTICAL);
		
		//获取屏幕宽度
		WindowManager windowManager = (WindowManager)getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Multiplying before dividing keeps the fraction: a 1080-pixel screen gives 720.
		int dialogWidth = screenWidth * 2 / 3;
		//设置成屏幕的2/3
		setContentView(layout, new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
		//对话框没在显示状态
		if (!isShowing()) {
			show();
		}
	}
}
