/*
 * Builds the ad module's prompt dialogs in code: createContent lays out a message, an optional
 * extra view and a button row, and addButton fills that row with equal-width buttons. Clicks are
 * handled by inline listeners or by listener classes that receive the dialog, the context and a
 * target string. startAction opens such a target as a web page or a settings screen.
 */
package com.fentalix.da.wrapper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 广告模块用到的对话框：加载中、退出、网络未开
 */
public final class DialogUtils {

	/**
	 * 等待积分或开关数据时的进度框
	 */
	public static Dialog showLoadingDialog(Context context) {
		// The caller keeps the returned dialog and must dismiss it.
		return ProgressDialog.show(context, null, "正在获取数据,请稍候...");
	}

	/**
	 * 退出对话框：可带退出广告，退出按钮关闭当前界面，推荐按钮打开 shareUrl 网址
	 */
	public static void showExitDialog(final Context context, View adView, String shareUrl) {
		final Dialog dialog = new Dialog(context);
		LinearLayout buttons = createContent(dialog, "确定要退出吗?", adView);
		Button exit = addButton(buttons, "退出");
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context must be an Activity, since it is cast here to finish it.
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		addButton(buttons, "推荐给好友").setOnClickListener(
				new DialogDismissListener(dialog, context, shareUrl));
		addButton(buttons, "取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 网络未开：去设置网络，或先试用
	 */
	public static void showNetworkErrorDialog(Context context) {
		Dialog dialog = new Dialog(context);
		LinearLayout buttons = createContent(dialog, "您的网络没开,请重新设置网络", null);
		addButton(buttons, "设置网络").setOnClickListener(
				new DialogDismissListener(dialog, context, Settings.ACTION_WIRELESS_SETTINGS));
		addButton(buttons, "先试用").setOnClickListener(new DismissRewardListener(dialog, context));
		dialog.show();
	}

	/**
	 * 打开设置界面（action）或网址
	 */
	static void startAction(Context context, String action) {
		Intent intent;
		// Any string starting with http, https included, opens as a web page; anything else is
		// used as an intent action such as Settings.ACTION_WIRELESS_SETTINGS.
		if (action.startsWith("http")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
		} else {
			intent = new Intent(action);
		}
		// Needed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 对话框内容：提示文字、可选的广告视图、按钮栏（返回按钮栏）
	private static LinearLayout createContent(Dialog dialog, String message, View extra) {
		Context context = dialog.getContext();
		dialog.setTitle("提示");
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(message);
		// Raw pixels, not dp.
		text.setPadding(20, 20, 20, 20);
		content.addView(text);
		if (extra != null) {
			content.addView(extra);
		}
		LinearLayout buttons = new LinearLayout(context);
		content.addView(buttons);
		dialog.setContentView(content);
		return buttons;
	}

	private static Button addButton(LinearLayout buttons, String label) {
		Button button = new Button(buttons.getContext());
		button.setText(label);
		// Width 0 with weight 1 splits the row evenly, so three buttons each get a third.
		buttons.addView(button, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}
}
