/*
 * Hosts a four-tab browser of screen content: one local preview tab and three network tabs, plus a
 * sliding operation panel over the main layout. Each network tab starts the same loader activity
 * with a different resource type extra. The launching intent decides which tab opens first, and
 * whether this activity came from the welcome screen. That origin changes how Back behaves and
 * whether weather resources are released on destroy. The initial tab selection is colored
 * directly, because the change listener that recolors indicators is attached only after that
 * selection. A receiver shows a toast on the screen_no_update broadcast, but only while the
 * activity is not paused.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.screensaver.controler.content.ResourceUrlProvider;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.SlidePanel;
import com.fentalix.view.tools.SlidePanelListener;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.weather.animation.AnimationFactory;
import com.tendcloud.tenddata.TCAgent;

public class MyTabActivity extends TabActivity implements OnClickListener, OnTabChangeListener, SlidePanelListener {

	private TabHost tabHost;
	private View mainLayout;
	private View operationLayout;
	private ImageView iconButton;
	private ImageView settingButton;
	private TextView titleView;
	private SlidePanel slidingPanel;
	/**
	 * Set only by the panel's open and closed callbacks, so it reflects the finished state of the
	 * panel, not a pending toggle; the Back key reads it to decide whether to close the panel or
	 * leave.
	 */
	private boolean panelOpen = false;
	/**
	 * The "com.from.class" extra from the launching intent, or null when the intent has no extras;
	 * compared against "welcome_activity" on Back and in onDestroy.
	 */
	private String sourceClass;

	/**
	 * Builds one tab whose indicator is a freshly inflated view holding the label text, and whose
	 * content is the given activity intent; the label also serves as the tab's tag, which is the
	 * id onTabChanged receives.
	 */
	private void addTab(String label, Intent intent) {
		TabHost.TabSpec spec = tabHost.newTabSpec(label);
		View tabIndicator = LayoutInflater
				.from(this)
				.inflate(
						ResourceLookup.getLayoutId(this,
								"tab_indicator"), null);
		// Every indicator starts with the middle background; onCreate later replaces it on the
		// first and last children to give the row rounded ends.
		tabIndicator.setBackgroundResource(ResourceLookup.getDrawableId(this,
				"button_2_middle_bg"));
		TextView titleTextView = (TextView) tabIndicator
				.findViewById(ResourceLookup.getViewId(this,
						"tab_indicator_text"));
		titleTextView.setTextColor(this.getResources().getColor(
				ResourceLookup.getColorId(this,
						"color_2_title_text")));
		titleTextView.setText(label);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * The icon and the title both open the about screen, while the settings button slides the
	 * operation panel open or closed.
	 */
	@Override
	public void onClick(View v) {
		if (v == iconButton||v==titleView) {
			Intent intent=new Intent();
			intent.setClass(this, AboutProject.class);
			startActivity(intent);
		} else if (v == settingButton) {
			slidingPanel.toggle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId(this, "activity_tab"));
        // Restores shared content settings saved by onSaveInstanceState; savedInstanceState is
        // null on a fresh launch.
        ScreenContentManager.getInstance(this).restoreSettings(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("screen_no_update");
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity, even while it is paused, which is why it checks the paused flag itself.
        registerReceiver(updateReceiver, filter);
 		slidingPanel = new SlidePanel();

 		mainLayout = findViewById(ResourceLookup.getViewId(this,
 				"tab_main_layout"));
 		operationLayout = findViewById(ResourceLookup.getViewId(this,
 				"tab_operation_view"));
 		// The operation panel's own button row is hidden and the menu row's padding is cleared, so
 		// only the menu part shows inside this screen.
 		operationLayout.findViewById(ResourceLookup.getViewId(this,
 				"operation_btn_layout_operation")).setVisibility(View.GONE);
 		operationLayout.findViewById(
 				ResourceLookup.getViewId(this,
 						"operation_btn_layout_menu")).setPadding(0, 0, 0, 0);
 		// The panel slides between the main layout and the operation view, taking 300 ms per move;
 		// open and close events come back to this activity through the listener.
 		slidingPanel.attach(mainLayout, operationLayout);
        slidingPanel.duration = 300;
 		slidingPanel.setListener(this);
 		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		sourceClass = bundle != null ? bundle.getString("com.from.class") : null;
		tabHost = getTabHost();
		// Tab order fixes the indices used elsewhere: 0 is local, 1 passes type "-5", 2 passes
		// "-3", and 3 passes "-4".
		Intent intent1 = new Intent(this, LocalPreviewActivity.class);
		addTab("本地", intent1);
		Intent intent2 = new Intent(this, LoadNetResourceActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("com.resource.type", "-5");
		intent2.putExtras(bundle2);
		addTab("分类", intent2);
		Intent intent4 = new Intent(this, LoadNetResourceActivity.class);
		Bundle bundle4 = new Bundle();
		bundle4.putString("com.resource.type", "-3");
		intent4.putExtras(bundle4);
		addTab("最热", intent4);
		Intent intent3 = new Intent(this, LoadNetResourceActivity.class);
		Bundle bundle3 = new Bundle();
		bundle3.putString("com.resource.type", "-4");
		intent3.putExtras(bundle3);
		addTab("最新", intent3);
		// With four tabs, child 0 gets the first-button background and child 3, found as count
		// minus one, gets the last-button background.
		tabHost.getTabWidget()
				.getChildAt(0)
				.setBackgroundResource(
						ResourceLookup.getDrawableId(this, "button_2_first_bg"));
		tabHost.getTabWidget()
				.getChildAt(tabHost.getTabWidget().getChildCount() - 1)
				.setBackgroundResource(
						ResourceLookup.getDrawableId(this,
								"button_2_lastest_bg"));

		// The start tab is chosen before the change listener is set, so setCurrentTab calls made
		// there do not reach onTabChanged; that is why the method colors the selected label
		// itself.
		selectStartTabAndBindButtons();
		tabHost.setOnTabChangedListener(this);
    }

	/**
	 * Maps the "com.open.class" extra to a start tab: combain to 1, local to 0, new to 3, hot to
	 * 2. No extras, or any other value, leaves tab 0 current and highlighted. It then binds the
	 * three header controls to onClick.
	 */
	private void selectStartTabAndBindButtons() {
		// No explicit setCurrentTab here; the first tab added is the current one, so only its
		// label color needs setting.
		if (getIntent().getExtras() == null) {
			Log.i("测试", "无值");
			((TextView) (tabHost.getTabWidget().getChildAt(0)
					.findViewById(ResourceLookup.getViewId(this,
							"tab_indicator_text")))).setTextColor(this
					.getResources().getColor(
							ResourceLookup.getColorId(this,
									"content_tab_text_selected")));
		} else {
			if ("tab_combain_resource".equals(getIntent().getExtras()
					.getString("com.open.class"))) {
				tabHost.setCurrentTab(1);
				((TextView) (tabHost.getTabWidget().getChildAt(1)
						.findViewById(ResourceLookup.getViewId(
								this, "tab_indicator_text"))))
						.setTextColor(getResources()
								.getColor(
										ResourceLookup.getColorId(
												this,
												"content_tab_text_selected")));
			} else {
				if ("tab_local_resource".equals(getIntent()
						.getExtras().getString("com.open.class"))) {
					((TextView) (tabHost.getTabWidget().getChildAt(
							0).findViewById(ResourceLookup.getViewId(
							this, "tab_indicator_text"))))
							.setTextColor(getResources()
									.getColor(
											ResourceLookup.getColorId(
													this,
													"content_tab_text_selected")));
					tabHost.setCurrentTab(0);
				} else {
					if ("tab_new_resource".equals(getIntent()
							.getExtras().getString(
									"com.open.class"))) {
						((TextView) (tabHost.getTabWidget()
								.getChildAt(3)
								.findViewById(
										ResourceLookup
												.getViewId(
														this,
														"tab_indicator_text"))))
								.setTextColor(getResources()
										.getColor(
												ResourceLookup
														.getColorId(this,
																"content_tab_text_selected")));
						tabHost.setCurrentTab(3);
					} else {
						if ("tab_hot_resource"
								.equals(getIntent().getExtras()
										.getString("com.open.class"))) {
							((TextView) (tabHost.getTabWidget()
									.getChildAt(2)
									.findViewById(
											ResourceLookup
													.getViewId(
															this,
															"tab_indicator_text"))))
									.setTextColor(getResources()
											.getColor(
													ResourceLookup
															.getColorId(this,
																	"content_tab_text_selected")));
							tabHost.setCurrentTab(2);
						} else {
							((TextView) (tabHost.getTabWidget()
									.getChildAt(0)
									.findViewById(
											ResourceLookup
													.getViewId(
															this,
															"tab_indicator_text"))))
									.setTextColor(getResources()
											.getColor(
													ResourceLookup
															.getColorId(this,
																	"content_tab_text_selected")));
						}
					}
				}
			}

		}
		// The header controls are looked up inside mainLayout and must be bound before any panel
		// callback runs, since onPanelOpened and onPanelClosed animate settingButton.
		iconButton = (ImageView) mainLayout.findViewById(ResourceLookup.getViewId(this, "icon_button"));
		iconButton.setOnClickListener(this);
		settingButton = (ImageView) mainLayout.findViewById(ResourceLookup.getViewId(this, "tab_top_icon_setting"));
		settingButton.setOnClickListener(this);
		titleView = (TextView) mainLayout.findViewById(ResourceLookup.getViewId(this, "tab_top_project_title"));
		titleView.setOnClickListener(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		// Weather resources are released only when the welcome screen launched this activity.
		if(sourceClass!=null&&sourceClass.equals("welcome_activity")){
			WeatherManager.release(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 处理返回键
			// Back first closes an open panel; with the panel closed, a welcome-screen launch
			// shows the share tip dialog instead of finishing, and any other launch simply
			// finishes.
			if (panelOpen) {
				slidingPanel.toggle();
			} else {
				if(sourceClass!=null&&sourceClass.equals("welcome_activity")){
					DaManager.getInstance(this).showTipDialog(this,ResourceUrlProvider.getServer(this) + "/shareApk.html?source=weibo");
				}else{
					finish();
				}
			}
			break;
		// The menu key toggles the panel and is consumed, the same as the options-menu hook below.
		case KeyEvent.KEYCODE_MENU:// 处理菜单键
			slidingPanel.toggle();
			break;
		default:
			// Other keys go to the default handling, and only the two keys above return true here.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onPanelClosed(SlidePanel panel) {
		panelOpen = false;
		Animation animation = AnimationFactory.closeAnimation();
		settingButton.startAnimation(animation);
	}

	@Override
	public void onPanelOpened(SlidePanel panel) {
		panelOpen = true;
		Animation animation = AnimationFactory.openAnimation();
		settingButton.startAnimation(animation);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		// Read by updateReceiver so the toast is shown only while this activity is in the
		// foreground.
		paused = true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning true after toggling lets the menu request drive the slide panel; the panel is
		// toggled on each call.
		slidingPanel.toggle();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		paused = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared content settings are written into the bundle before the framework saves its own
		// state, and are read back in onCreate.
		ScreenContentManager.getInstance(this).saveSettings(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Loops over all indicators so the current tab's label gets the selected color and all the
		// others revert to the plain button color, whatever the previous tab was.
		tabHost.setCurrentTabByTag(tabId);
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(ResourceLookup.getViewId(this, "tab_indicator_text"));
			if (tabHost.getCurrentTab() == i) {// 选中
				tv.setTextColor(this.getResources().getColor(ResourceLookup.getColorId(this, "content_tab_text_selected")));
			} else {// 不选中
				tv.setTextColor(this.getResources().getColor(ResourceLookup.getColorId(
								this, "color_3_button_text")));
			}
		}
	}

	boolean paused = false;
	/**
	 * Holds a reference to this activity through the inner class and must stay registered no
	 * longer than onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!paused) {
				Toast.makeText(context, MyTabActivity.this.getResources().getString(ResourceLookup.getStringId(context, "about_update_is_new")), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
