/*
 * Feeds a grid of share channels from a list of DialogState rows, drawing each as a coloured
 * rounded square above its label. Each getView call builds a fresh cell in code instead of reusing
 * convertView, sized from the display metrics passed in. A click sends the row's channel number to
 * the ChoiceListener given through setChoiceListener.
 */
package com.fentalix.controler.tools.share.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.dialog.ChoiceListener;
import com.fentalix.controler.tools.dialog.DialogState;
import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.tool.ResourceLookup;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * 分享对话框的渠道格子：图标和名称，点击时把渠道编号交给 ChoiceListener。
 */
public class ShareGridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Raw list; getView casts every element to DialogState.
	 */
	private final List items;
	private final DisplayMetrics metrics;
	private ChoiceListener choiceListener;

	// 格子不需要微信的 IWXAPI
	public ShareGridAdapter(Context context, List items, DisplayMetrics metrics, IWXAPI api) {
		this.context = context;
		this.items = items;
		this.metrics = metrics;
	}

	public void setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 图标占位：每个渠道一个纯色方块
	private static int colorOf(int channelId) {
		// Any channel without a case, RENREN included, falls through to the default color.
		switch (channelId) {
		case ShareType.WECHAT_SESSION:
			return 0xFF44B549;
		case ShareType.WECHAT_TIMELINE:
			return 0xFF1B5E20;
		case ShareType.QZONE:
			return 0xFFF5B700;
		case ShareType.TENCENT_WEIBO:
			return 0xFF1D9BF0;
		case ShareType.SINA_WEIBO:
			return 0xFFE6162D;
		}
		return 0xFF005EAC;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DialogState item = (DialogState) items.get(position);
		// 48dp in pixels: at density 2.0 this is 96, giving 16 pixels of padding and a corner
		// radius of 19.2.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
		int pad = size / 6;

		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(pad, pad, pad, pad);

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(colorOf(item.channelId));
		shape.setCornerRadius(size / 5f);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(shape);
		cell.addView(icon, new LinearLayout.LayoutParams(size, size));

		TextView label = new TextView(context);
		label.setText(item.label);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// An id of 0 means the color resource was not found, so the platform's default text color
		// stays.
		int colorId = ResourceLookup.getInstance(context).getColorId("dialog_message_color");
		if (colorId != 0) {
			label.setTextColor(context.getResources().getColor(colorId));
		}
		cell.addView(label);

		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no null check here: setChoiceListener must be called before any cell is
				// clicked.
				choiceListener.onSelected(item.channelId);
			}
		});
		return cell;
	}
}
