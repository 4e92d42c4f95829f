/*
 * Shows the not-enough-points screen: guide images from assets, the points needed and held, and
 * buttons to earn points, refresh the balance, or switch to a VIP purchase. Each switch between
 * single and VIP mode rebuilds the task and calls DaManager.requestAd with a fresh
 * ActivityCallback, and PointChangeReceiver repeats that request on each point_change broadcast.
 * onResume and the refresh button call loadPoints, and the package-private show* methods rewrite
 * the texts for the paying, refreshed and network-error states. State is saved and restored
 * through DaManager so the task survives activity recreation.
 */
package com.fentalix.da.wrapper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.da.wrapper.AdActionHandler;
import com.fentalix.da.wrapper.AdParams;
import com.fentalix.da.wrapper.AdUseRightManager;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.screensaver.view.content.util.PayConfig;
import com.fentalix.screensaver.view.content.view.DetialGallery;
import com.fentalix.tool.ResourceLookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointNotEnoughActivity extends Activity implements
		android.view.View.OnClickListener {
	
	// 任务信息
	AdParams taskInfo;
	
	// 页面控件
	TextView needPointView; // 所需积分
	TextView currentPointView; // 当前积分
	TextView collectButton; // 收集积分按钮
	/**
	 * Shows only the bare balance number, separate from the labelled current-points text.
	 */
	TextView pointNumberView;
	private TextView vipButton;
	/**
	 * Package-private so PointChangeReceiver can re-enable it; it spins during a refresh.
	 */
	ImageView refreshButton;
	private ImageView backButton;
	private TextView titleView;
	private DetialGallery guideGallery;
	/**
	 * Decoded from the path in the task's extraText and recycled in onDestroy.
	 */
	private Bitmap guideBitmap = null;
	
	private ImageAdapter guideAdapter;

	/**
	 * Asset-relative paths, e.g. "guide/a.png", built in onCreate for the gallery adapter.
	 */
	private List<String> guidePaths;
	private List<String> vipGuidePaths;
	/**
	 * Either "pay_single" or "pay_vip"; the back key in VIP mode switches back to single.
	 */
	private String payMode = "pay_single";
	
	// 回调处理
	AdActionHandler payCallback;
	
	// 积分名字
	String pointName = null;
	
	/**
	 * When true, PointChangeReceiver only re-enables the buttons and does not repeat the request.
	 */
	boolean vipOnly = false;
	
	// 标记积分是否正在加载
	boolean loading = false;
	
	// vip指南
	private boolean hasVipGuide = false;
	
	/**
	 * Created in the constructor, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver pointReceiver;
	
	SpannableString spannedText;
	
	public PointNotEnoughActivity() {
		guidePaths = new ArrayList<String>();
		vipGuidePaths = new ArrayList<String>();
		// The receiver is built here because it needs this activity; it is not registered until
		// onCreate.
		pointReceiver = new PointChangeReceiver(this);
	}

	/*
	 * 解决画廊回收问题
	 */
	private static void recycleGalleryBitmaps(DetialGallery gallery) {
		if (gallery != null)
			for (int i = 0; i < gallery.getChildCount(); i++) {
				// Every child must be an ImageView holding a BitmapDrawable, otherwise the casts
				// below throw.
				ImageView imageView = (ImageView) gallery.getChildAt(i);
				if (imageView != null) {
					Drawable drawable = imageView.getDrawable();
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
			}
	} //回收资源

	/**
	 * 根据支付方式更新布局参数 同一套布局在不同支付方式下只在布局细微处有所变化
	 * 
	 * @param vipMode 是否为vip支付方式
	 */
	private void updateLayout(boolean vipMode) {
		// The bitmaps of the old gallery pages are recycled before a new adapter replaces them.
		recycleGalleryBitmaps(guideGallery);
		// vip模式
		if (vipMode) {
			guideAdapter = new ImageAdapter(this, 0, vipGuidePaths);
			currentPointView.setText("当前积分:".replace("积分", pointName)
					+ DaManager.getInstance(this).getPoints());
			// A synthetic VIP task (cost 8, level 0). requestAd does not store it, so getTask
			// still returns the original task when going back.
			taskInfo = new AdParams();
			taskInfo.extraTitle = "VIP";
			taskInfo.featureKey = "vip";
			taskInfo.level = 0;
			taskInfo.pointCost = 8;
			vipButton.setVisibility(View.GONE);
			ImageView imageView = (ImageView) findViewById(ResourceLookup.getId(this, "point_noy_enough_icon"));
			imageView.setImageResource(ResourceLookup.getDrawableId(this, "image_vip_1"));
		} else {
			guideAdapter = new ImageAdapter(this, 0, guidePaths);
			currentPointView.setText("正在刷新积分...".replace("积分", pointName));
			// The task stored by the last non-VIP requestAd; its fields are read below, so it must
			// be non-null.
			taskInfo = DaManager.getInstance(this).getTask();
			spannedText = new SpannableString(vipButton.getText().toString());
			// The whole VIP label is underlined and carries a link span.
			spannedText.setSpan(new URLSpan(""), 0, vipButton.getText()
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannedText.setSpan(new UnderlineSpan(), 0, vipButton.getText()
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			vipButton.setText(spannedText);

			if (hasVipGuide)
				vipButton.setVisibility(View.VISIBLE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, e.g. an 800x600 file becomes 200x150.
			options.inSampleSize = 4;
			if (taskInfo.extraText != null) {
				guideBitmap = BitmapFactory
						.decodeFile(taskInfo.extraText, options);
				ImageView imageView = (ImageView) findViewById(ResourceLookup.getId(this, "point_noy_enough_icon"));
				if (guideBitmap != null) {
					imageView.setImageBitmap(guideBitmap);
				}else
					imageView.setImageResource(ResourceLookup.getDrawableId(this, "icon"));
					
			}

		}
		
		guideGallery.setAdapter(guideAdapter);
		
		// 更新主题、所需积分、积分类型文字文字
		String point = "所需积分:".replace("积分", pointName);
		titleView.setText(taskInfo.extraTitle);
		needPointView.setText(point
				+ AdUseRightManager.getInstance(this).calcPoints(
						taskInfo));
		
		//设置底部收集文字
		String text = ("积分不足,点此赚取积分").replace("积分", pointName);
		spannedText = new SpannableString(text);
		// Only the text after the marker is styled: with a two-character unit name the text is 11
		// characters long, the marker sits at index 5, and the span covers 7 to 11.
		spannedText.setSpan(new URLSpan(""),
				text.lastIndexOf("点此") + 2,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedText.setSpan(new UnderlineSpan(),
				text.lastIndexOf("点此") + 2,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		collectButton.setText(spannedText);
		// A new callback on each layout switch; requestAd may grant access at once if the balance
		// already suffices.
		payCallback = new ActivityCallback(this);
		DaManager.getInstance(this).requestAd(this, taskInfo,
				payCallback);
	} // updateLayout

	/*
	 * 积分足够，正在支付
	 */
	void showPaying() {
		collectButton.setText("积分足够，正在支付积分...".replace("积分", pointName));
		pointNumberView.setText(String.valueOf(DaManager.getInstance(this).getPoints()));
		String point = "当前积分:".replace("积分", pointName);
		currentPointView.setText(point
				+ DaManager.getInstance(this).getPoints());
		// Collecting stays disabled while the payment runs.
		collectButton.setEnabled(false);
	} // showPaying

	/*
	 * 积分刷新完毕，更新积分显示
	 */
	void showPointsRefreshed() {
		// Stops the spin started by the refresh button.
		refreshButton.clearAnimation();
		pointNumberView.setText(String.valueOf(DaManager.getInstance(this).getPoints()));
		String point = "当前积分:".replace("积分", pointName);
		currentPointView.setText(point
				+ DaManager.getInstance(this).getPoints());
		String text = ("积分不足,点此赚取积分").replace("积分", pointName);
		spannedText = new SpannableString(text);
		spannedText.setSpan(new URLSpan(""),
				text.lastIndexOf("点此") + 2,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedText.setSpan(new UnderlineSpan(),
				text.lastIndexOf("点此") + 2,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		collectButton.setText(spannedText);
		String need = "所需积分:".replace("积分", pointName);
		needPointView.setText(need
				+ AdUseRightManager.getInstance(this).calcPoints(
						taskInfo));
	} // showPointsRefreshed

	/*
	 * 网络不可用
	 */
	void showNetworkError() {
		collectButton.setText("您的网络没开,请重新设置网络");
		pointNumberView.setText("");
		currentPointView.setText("当前积分:".replace("积分", pointName));
		needPointView.setText("所需积分:".replace("积分", pointName));
		refreshButton.clearAnimation();
		collectButton.setEnabled(false);
	} // showNetworkError

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == collectButton) {
			// While loading is true, the back key shows a toast instead of leaving.
			loading = true;
			DaManager.getInstance(this).showTaskTip(this, taskInfo);
		} else if (refreshButton == view) {
			loading = true;
			currentPointView.setText("正在刷新积分...".replace("积分", pointName));
			collectButton.setText("正在获取积分,请稍候...".replace("积分", pointName));
			// Pivots at the view's centre in pixels and turns once every 500 ms, linearly and
			// without end, until showPointsRefreshed or showNetworkError clears it.
			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 359.0F,
					refreshButton.getWidth() / 2, refreshButton.getHeight() / 2);
			rotateAnimation.setDuration(500L);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			refreshButton.startAnimation(rotateAnimation);
			DaManager.getInstance(this).loadPoints();
		} else if (view == vipButton) {
			payMode = "pay_vip";
			updateLayout(true);
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(ResourceLookup.getLayoutId(this, "activity_point_not_enough"));
		// The state is restored before getTask below, so a recreated activity gets its task back.
		if (bundle != null)
			DaManager.getInstance(this).restoreState(this, bundle);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fentalix.da.wrapper.point_change");
		registerReceiver(pointReceiver, intentFilter);
		titleView = (TextView) findViewById(ResourceLookup.getId(this, "point_not_enough_text_title"));
		needPointView = (TextView) findViewById(ResourceLookup.getId(this, "point_not_enough_need_point"));
		collectButton = (TextView) findViewById(ResourceLookup.getId(this, "point_not_enough_collect_point"));
		collectButton.setOnClickListener(this);
		currentPointView = (TextView) findViewById(ResourceLookup.getId(this, "point_not_enough_current_point"));
		backButton = (ImageView) findViewById(ResourceLookup.getId(this, "point_not_enough_back_screen"));
		backButton.setOnClickListener(this);
		guideGallery = (DetialGallery) findViewById(ResourceLookup.getId(this, "point_not_enough_guide_gallery"));
		refreshButton = (ImageView) findViewById(ResourceLookup.getId(this, "point_not_enough_refresh_point"));
		refreshButton.setOnClickListener(this);
		vipButton = (TextView) findViewById(ResourceLookup.getId(this, "point_not_enough_vip"));
		vipButton.setOnClickListener(this);
		vipButton.setVisibility(View.GONE);
		try {
			// The VIP button stays visible only if the "point" asset folder contains a "vip_guide"
			// entry; the loop breaks on it, so the flag ends true exactly when it is found.
			List<String> pointAssets = Arrays.asList(getResources().getAssets().list("point"));
			if (pointAssets != null) {
				for (int index = 0; index < pointAssets.size(); index++) {
					if ("vip_guide".equals(pointAssets.get(index))) {
						hasVipGuide = true;
						vipButton.setVisibility(View.VISIBLE);
						break;
					}
					hasVipGuide = false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		pointNumberView = (TextView) findViewById(ResourceLookup.getId(this, "point_not_enough_current_point_number"));

		// Called before the static getPayUnit.
		PayConfig.getInstance(this);
		
		pointName = PayConfig.getPayUnit();
		taskInfo = DaManager.getInstance(this).getTask();
		try {
			String dirName;
			// Guide images come from the asset folder named by extraUrl, or by featureKey when
			// that is null. A slash is then added for joining, so "guide" plus "a.png" gives
			// "guide/a.png".
			if (taskInfo.extraUrl == null) {
				dirName = taskInfo.featureKey;
			} else {
				dirName = taskInfo.extraUrl;
			}

			List<String> guidePics = Arrays.asList(getResources().getAssets()
					.list("point/vip_guide"));
			for (int i = 0; i < guidePics.size(); i++) {
				String file = guidePics.get(i);
				vipGuidePaths.add("point/vip_guide/" + file);
			}

			List<String> guideFiles = Arrays.asList(getResources().getAssets()
					.list(dirName));
			if (!dirName.endsWith("/")) {
				dirName = dirName + "/";
			}

			for (int i = 0; i < guideFiles.size(); i++) {
				guidePaths.add(dirName + guideFiles.get(i));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		updateLayout(false);
		currentPointView.setText("正在刷新积分...".replace("积分", pointName));
	}// onCreate

	protected void onDestroy() {
		super.onDestroy();
		recycleGalleryBitmaps(guideGallery);
		// Unregistering matches the registration in onCreate.
		unregisterReceiver(pointReceiver);

		if (guideBitmap != null && !guideBitmap.isRecycled())
			guideBitmap.recycle();
	} // onDestroy

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in VIP mode restores single mode and the original task's texts, and returns
			// without calling super, so the activity stays open.
			if (payMode.equals("pay_vip")) {
				payMode = "pay_single";
				updateLayout(false);
				String point = "当前积分:".replace("积分", pointName);
				currentPointView.setText(point
						+ DaManager.getInstance(this).getPoints());
				String need = "所需积分:".replace("积分", pointName);
				taskInfo = DaManager.getInstance(this).getTask();
				int pointCalc = AdUseRightManager
						.getInstance(this).calcPoints(taskInfo);
				needPointView.setText(need + pointCalc);
				titleView.setText(taskInfo.extraTitle);
				return false;
			}
			// Back is swallowed with a toast while points are loading.
			if (loading) {
				Toast.makeText(this, "正在获取信息，请稍等", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		// The balance is reloaded each time the screen comes back into view.
		loading = true;
		collectButton.setText("正在获取积分,请稍候...".replace("积分", pointName));
		DaManager.getInstance(this).loadPoints();
	}

	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Stores the config and the current task in the same bundle that onCreate passes to
		// restoreState.
		DaManager.getInstance(this).saveState(bundle);
	}
} // class
