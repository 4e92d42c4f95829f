/*
 * Shows one screensaver resource from a list chosen by intent extras. From this screen the user
 * can page through the neighbouring resources, download, preview, apply or share the resource, and
 * pick a background for it from a sliding grid. onCreate reads the open target, the resource type
 * and the starting position, wires up the views and two sliding panels, registers the broadcast
 * receiver and, if the list is already available, calls showResource. The current resource is
 * never stored: getCurrentResource re-reads the list from ScreenContentManager and indexes it with
 * position, so every handler that moves position must then call showResourceDetail to refresh the
 * labels and buttons. Download and loader threads report back through broadcasts, which the
 * receiver drops between onStop and onResume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.controler.tools.zip.ShareContentBuilder;
import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.da.wrapper.AdActionHandler;
import com.fentalix.da.wrapper.AdParams;
import com.fentalix.da.wrapper.AdUseRightManager;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.da.wrapper.SwitcherParser;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceUrlProvider;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.gallery.BitmapScaler;
import com.fentalix.screensaver.view.content.gallery.SpDetailGalleryAdapter;
import com.fentalix.screensaver.view.content.animation.ClickDebouncer;
import com.fentalix.screensaver.view.content.animation.GalleryAnimations;
import com.fentalix.screensaver.view.content.view.BGGridView;
import com.fentalix.screensaver.view.content.view.DetialGallery;
import com.fentalix.screensaver.view.content.view.NotifyImageView;
import com.fentalix.screensaver.view.content.view.BrowserDialog;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.SlidePanel;
import com.fentalix.view.tools.SlidePanelListener;
import com.fentalix.weather.animation.AnimationFactory;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

public class SPDetailActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, SlidePanelListener {

	/**
	 * Selects which list the screen browses, taken from the com.open.target extra. getResourceList
	 * accepts initially_display, local_display and network_display and returns null for any other
	 * value.
	 */
	private String openTarget;
	/**
	 * Read only for network_display: "-4" and "-3" select two fixed lists, and any other value is
	 * passed to loadGroup as a group key.
	 */
	private String resourceType;
	private View mainLayout;
	/**
	 * Slides the hidden menu holding the delete and share buttons over the main layout. The
	 * setting button, the menu key and the back key toggle it.
	 */
	private SlidePanel topPanel;
	/**
	 * Slides the background grid in over the middle area. It is opened from bgSwitchLayout unless
	 * the resource's background change style is -1.
	 */
	private SlidePanel bottomPanel;
	/**
	 * 目前选择的资源
	 */
	private int position;
	/**
	 * 标示顶部隐藏菜单的状态
	 */
	private boolean topPanelOpen = false;
	/**
	 * 标示banner下拉隐藏选项框的状态
	 */
	private boolean bottomPanelOpen = false;

	/**
	 * Stays true until the background panel is first opened, which triggers the grid's
	 * loadResources. Until then neither saveChosenBackground nor onResume touches the grid
	 * adapter.
	 */
	private boolean firstBgLoad = true;
	/**
	 * 标示Gallery是否已上移
	 */
	private boolean galleryRaised = false;
	/**
	 * 界面已停止的标示
	 */
	boolean stopped = false;

	private ImageView bgArrowImage;

	private LinearLayout bgSwitchLayout;
	// 分享和删除btn
	private Button deleteButton;
	private Button shareButton;
	/**
	 * Held as a plain View and cast to BGGridView wherever grid methods are called.
	 */
	View bgGridView;
	// 左右浏览图片Id
	private ImageButton leftButton;
	private ImageButton rightButton;
	// 作品xml数据
	private TextView designerText;
	private TextView nameText;
	private TextView sizeText;
	private TextView versionText;
	private TextView changeTimeText;
	// 下载状态
	private Button downloadButton;
	/**
	 * Its text doubles as state: the download button starts a request only while the text begins
	 * with 点击下载.
	 */
	TextView downloadText;
	private TextView titleText;
	private TextView downloadCountText;
	/**
	 * The tag holds a Boolean that onItemClick checks before animating; onCreate sets it to true.
	 */
	DetialGallery gallery;
	private ImageView settingButton;
	private Button makeScreenButton;
	private Button browseButton;
	private Button tryUseButton;
	private LinearLayout pointLayout;
	private TextView pointText;
	private NotifyImageView moreButton;

	private String fromClass;
	/**
	 * 下拉框要显示的内容的填充控件
	 */
	private TableLayout messageTable;
	/**
	 * onCreate sets the maximum to 100, so progress broadcasts can pass percentages directly.
	 */
	ProgressBar progressBar;

	/**
	 * getChosenBackground creates and shows this dialog before a preview or install. The receiver
	 * dismisses it on the finish, check-error and set-finish broadcasts.
	 */
	BrowserDialog waitDialog;

	/**
	 * One receiver handles all status broadcasts. onCreate registers it with a filter whose
	 * actions depend on openTarget, and onDestroy unregisters it. Most per-resource actions carry
	 * an id extra and are acted on only when that id matches the current resource, so updates
	 * about other items are dropped.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		private SPDetailActivity activity = SPDetailActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive after onStop are discarded, not queued; onResume redraws the
			// detail instead.
			if (!activity.stopped) {
				String action = intent.getAction();
				if ("activity_base_operation_enjoy".equals(action)) {
					new SwitcherParser(context).shareResource(
							activity.getCurrentResource());
				} else if ("screen_resource_broswer_finish"
						.equals(action)) {
					// A finished preview closes the wait dialog opened by getChosenBackground,
					// then starts the screensaver activity with screen.saver.tag set to 1.
					if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
						activity.waitDialog.dismiss();
					}

					Intent liveWallpaperIntent = new Intent();
					liveWallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					liveWallpaperIntent.setClass(context,
							ScreenSaverActivity.class);

					liveWallpaperIntent.putExtra("screen.saver.tag", 1);
					activity.startActivity(liveWallpaperIntent);
				} else if ("l_wallpaper_check_err".equals(action)) {
					// 预览或设置时资源校验失败：关闭等待框并提示
					if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
						activity.waitDialog.dismiss();
					}
					Toast.makeText(context, activity.getString(ResourceLookup.getStringId(activity,
							"toast_resource_load_fail")), Toast.LENGTH_SHORT).show();
				} else if ("screen_bg_data_loaded"
						.equals(action)) {

					((BGGridView) activity.bgGridView).refreshResources();
				} else if ("screen_bg_preview_loaded"
						.equals(action)) {

					((BGGridView) activity.bgGridView).notifyDataChanged();

				} else if ("screen_resource_load_progress"
						.equals(intent.getAction())) {
					// The progress arrives as a string extra and is parsed to an int. For example,
					// "42" sets the label to 42% and the bar, whose maximum is 100, to 42.
					if (intent
							.getExtras()
							.getString("id")
							.equals(activity.getCurrentResource()
									.getResourceId())) {
						int progress = Integer.valueOf(intent.getExtras()
								.getString("value"));
						activity.downloadText.setText(progress + "%");
						activity.progressBar.setProgress(progress);
					}
				} else if ("screen_resource_b_preview_loaded"
						.equals(intent.getAction())) {
					if (intent
							.getExtras()
							.getString("id")
							.equals(activity.getCurrentResource()
									.getResourceId())) {
						// The gallery adapter is created only in showResource, so it is still null
						// if the list was empty at startup.
						if (activity.gallery.getAdapter() != null) {
							((SpDetailGalleryAdapter) activity.gallery.getAdapter())
									.notifyDataSetChanged();
						}
					}
				} else if ("screen_resource_zip_loaded"
						.equals(intent.getAction())) {
					if (intent
							.getExtras()
							.getString("id")
							.equals(activity.getCurrentResource()
									.getResourceId())) {
						// Re-running showResourceDetail after the zip arrives switches the buttons
						// to the downloaded layout once the resource reports downloaded.
						activity.showResourceDetail(activity.getCurrentResource());
					}
				} else if ("screen_set_finish".equals(intent.getAction())) {
					// A set-finish for another resource returns before anything is touched,
					// including the switcher preference.
					if (!intent
							.getExtras()
							.getString("id")
							.equals(activity.getCurrentResource()
									.getResourceId())) {
						return;
					}

					if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
						activity.waitDialog.dismiss();
					}
					// If the share prompt for software_detail is enabled, a share dialog is
					// offered, with the big preview as its image when that loads. Otherwise only a
					// success toast appears.
					if (ShareManager.getInstance(activity)
							.isPromptShown("software_detail")) {

						Bitmap shareImage = ScreenContentManager.getInstance(activity)
								.loadBigPreviewBitmap(activity.getCurrentResource(), -1,
										-1);
						if (shareImage != null) {
							BitmapDrawable bd = new BitmapDrawable(shareImage);
							ShareContent shareContent = (new ShareContentBuilder(
									activity.getApplicationContext()))
									.build(
											"software_detail",
											activity.getCurrentResource()
													.getResourceTitle());

							shareContent.setImage(BitmapScaler
									.toBitmap(bd));

							ShareManager.getInstance(activity).showShareDialog(
									shareContent,
									9);

						} else {
							ShareContent shareContent = (new ShareContentBuilder(
									activity.getApplicationContext()))
									.build("software_detail", "");
							ShareManager.getInstance(activity).showShareDialog(shareContent,
									3);
						}
					} else {
						Toast.makeText(
								activity,
								activity.getString(ResourceLookup.getStringId(activity,
										"toast_resource_load_success")),
								Toast.LENGTH_SHORT).show();
					}

					// Records the screen switcher flag as true after every matching set-finish,
					// whichever branch ran above.
					SettingsStore.getInstance(context)
							.putBoolean("screen_switcher",
									true);
					return;
				} else if ("screen_err_bitmap_loaded".equals(intent
						.getAction())) {
					Log.i("测试", "接收到下载出错的广博");
					if (intent
							.getExtras()
							.getString("id")
							.equals(activity.getCurrentResource()
									.getResourceId())) {
						Toast.makeText(
								context,
								activity.getResources().getString(
										ResourceLookup.getStringId(context,
												"toast_net_preview_load_fail")),
								Toast.LENGTH_SHORT).show();
						// A failed preview load still redraws the detail, so the buttons match the
						// resource's current state.
						activity.showResourceDetail(activity.getCurrentResource());
					}
					return;
				} else if ("screensaver_local_loaded".equals(intent
						.getAction())) {

					// This is the path that fills the screen when onCreate found the list empty
					// and skipped showResource.
					activity.showResource();
					return;
				} else if ("screen_resource_nomore"
						.equals(intent.getAction())) {
					// Only a nomore broadcast whose value is "-7" refreshes the grid; other values
					// return without effect.
					if (!intent.getExtras().getString("value")
							.equals("-7")) {
						return;
					}

					((BGGridView) activity.bgGridView).refreshResources();
					return;
				} else if ("screen_err_bg_data_loaded"
						.equals(intent.getAction())) {
					((BGGridView) activity.bgGridView).onLoadError();
					return;
				} else if ("screensaver_local_bg_loaded"
						.equals(intent.getAction())) {

					((BGGridView) activity.bgGridView).refreshResources();
					return;
				}
				// 版本更新提醒
				else if ("screen_no_update".equals(intent.getAction())) {

					Toast.makeText(
							context,
							activity.getResources().getString(
									ResourceLookup.getStringId(context,
											"about_update_is_new")),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Reached for any action that did not return above. A use-mode change re-runs
				// showResourceDetail, so the point cost and the try-use button follow the new
				// mode.
				if ("com.fentalix.da.wrapper.use_mode_change".equals(intent.getAction())) {
					activity.showResourceDetail(activity.getCurrentResource());
				}
			}
		}
	};

	/**
	 * 显示资源
	 */
	final void showResource() {

		// With no resource to show, the ad manager is initialised with an idle listener and the
		// activity closes itself.
		if (getCurrentResource() == null) {

			DaManager
					.getInstance(getApplicationContext())
					.init(
							getApplicationContext(),
							new SPDetailIdleAdListener(
									SPDetailActivity.this));
			finish();
			return;
		} else {
			// The header labels are filled first. The gallery and the detail are set up only for a
			// non-empty list, and setSelection moves the gallery to the position taken from the
			// intent.
			downloadCountText.setText(getCurrentResource()
					.getDownloadPoint()
					+ "");
			titleText.setText(getCurrentResource().getResourceTitle());
			updateBgSwitch();
			if (getResourceList() != null
					&& getResourceList().size() != 0) {
				final SpDetailGalleryAdapter ga = new SpDetailGalleryAdapter(this,
						0, getResourceList());
				gallery.setAdapter(ga);
				gallery.setSelection(position);

				showResourceDetail(getCurrentResource());
			}

			// When opened with com.open.class set to sp_detail_broswer, a preview load of the
			// current resource starts at once, with no chosen background.
			if (getIntent().getExtras() != null) {
				String openWhere = getIntent().getExtras().getString(
						"com.open.class");

				if (openWhere != null && "sp_detail_broswer".equals(openWhere)) {
					ScreenContentManager.getInstance(this).startLoadThread(getCurrentResource(),
							null);
				}
			}
		}
	}

	/**
	 * Persists the chosen background id with commit, so the write is finished on return. null
	 * clears the choice, and "-1" marks the cropped custom image. The grid adapter is notified
	 * only after the first panel opening has loaded the grid.
	 */
	private void saveChosenBackground(String id) {
		SharedPreferences prefs = getSharedPreferences(
				"bgs_choose_xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bgs_choose_id", id);
		editor.commit();

		if (!firstBgLoad
				&& ((BGGridView) bgGridView).adapter != null) {
			((BGGridView) bgGridView).adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取当前界面显示的数据
	 */
	private List getResourceList() {
		// Fetches the list from ScreenContentManager on every call, so a change made there, such
		// as a delete, shows up on the next lookup. For example, network_display with resourceType
		// "-3" returns getHotResources, while "12" would go to loadGroup("12").
		if (openTarget
				.equals("initially_display")) {
			return ScreenContentManager.getInstance(this).getRecentResources();
		} else if (openTarget.equals("local_display")) {
			return ScreenContentManager.getInstance(this).getDownloadedResources();
		} else if (openTarget
				.equals("network_display")) {
			if (resourceType.equals("-4")) {
				return ScreenContentManager.getInstance(this).getDataList();
			} else if (resourceType
					.equals("-3")) {
				return ScreenContentManager.getInstance(this).getHotResources();
			}

			return ScreenContentManager.getInstance(this).loadGroup(resourceType);
		}

		return null;
	}

	/**
	 * 获取当前选择的资源
	 * 
	 * @return
	 */
	final CommonResource getCurrentResource() {
		// Returns null when the list is missing or position has run past its end. For example,
		// position 5 on a 5-item list gives null.
		List list = getResourceList();
		if (list == null || position >= list.size()) {
			return null;
		}
		return (CommonResource) list.get(position);
	}

	/**
	 * 获取当前显示的资源数量
	 * 
	 * @return
	 */
	private int getResourceCount() {
		// Counts the list afresh on each call, so it follows deletions made through
		// ScreenContentManager.
		return getResourceList().size();
	}

	/**
	 * 切换图片
	 */
	private void showNext() {
		// In a network list the last item stops with a toast instead of moving: on a 10-item list
		// at position 9, position stays 9. Other lists advance without this check; the right arrow
		// that calls this method is hidden on the last item by showResourceDetail.
		if (openTarget
				.equals("network_display")) {
			leftButton.setVisibility(View.VISIBLE);

			if (position == getResourceCount() - 1) {
				Toast.makeText(
						SPDetailActivity.this,
						getResources().getString(
								ResourceLookup.getStringId(SPDetailActivity.this,
										"toast_resource_goto_last")),
						Toast.LENGTH_SHORT).show();
			} else {
				position += 1;

				showResourceDetail(getCurrentResource());
			}
		} else {
			position += 1;
			showResourceDetail(getCurrentResource());
		}

		// Keeps the gallery on the same item as position.
		gallery.setSelection(position);
	}

	/**
	 * Requires a current resource. A background change style of -1 shows the disabled switch image
	 * with no arrow; any other value shows the enabled image and the left-pointing arrow.
	 */
	private void updateBgSwitch() {
		if (getCurrentResource().getBgChangeStyle() == -1) {
			bgSwitchLayout.setBackgroundDrawable(getResources()
					.getDrawable(
							ResourceLookup.getDrawableId(
									this,
									"image_cannot_open_bgs")));
			bgArrowImage.setImageDrawable(null);
		} else {
			bgSwitchLayout.setBackgroundDrawable(getResources().getDrawable(
					ResourceLookup.getDrawableId(this, "image_open_bgs")));
			bgArrowImage.setImageDrawable(getResources()
					.getDrawable(
							ResourceLookup.getDrawableId(
									this,
									"image_arrow_5_toward_left")));
		}
	}

	/**
	 * Also creates and shows the wait dialog, so call it only when a preview or install is about
	 * to start; the receiver dismisses that dialog later. The id "-1" builds a BgResource named
	 * myself whose paths point at the resource directory, which is where the crop in
	 * onActivityResult writes. Any other id is matched by name against a background list. null is
	 * returned when no id is saved, the list is empty or no name matches.
	 */
	final BgResource getChosenBackground() {
		waitDialog = new BrowserDialog(this);
		waitDialog.showMessage(
				getString(ResourceLookup.getStringId(this,
						"dialog_wait_title")),
				getResources().getString(
						ResourceLookup.getStringId(this,
								"dialog_setscreensaver")));

		String id = getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE).getString(
				"bgs_choose_id", null);
		BgResource br = null;
		if (id != null && id.equals("-1")) {
			br = new BgResource();
			br.setName("myself");
			br.setSmallPicturePath(ScreenContentManager.getInstance(this)
					.getResourceDir());
			br.setBigPicturePath(ScreenContentManager.getInstance(this).getResourceDir());

			return br;
		} else {

			// The top resources list is searched first; the bg resources list is used only when
			// the top list is empty.
			if (id == null
					|| ScreenContentManager.getInstance(this).getTopResources()
							.size() == 0) {

				if (id == null
						|| ScreenContentManager.getInstance(this).getBgResources()
								.size() == 0) {
					return null;
				} else {
					for (int i = 0; i < ScreenContentManager.getInstance(this).getBgResources().size(); i++) {
						if (id.equals(((BgResource) ScreenContentManager.getInstance(this).getBgResources().get(i))
								.getName())) {
							br = (BgResource) ScreenContentManager.getInstance(this).getBgResources().get(i);
							break;
						}
					}
				}

			} else {
				for (int i = 0; i < ScreenContentManager.getInstance(this).getTopResources()
						.size(); i++) {
					if (id.equals(((BgResource) ScreenContentManager.getInstance(this).getTopResources().get(i))
							.getName())) {
						br = (BgResource) ScreenContentManager.getInstance(this).getTopResources().get(i);
						break;
					}
				}
			}
		}

		return br;
	}

	/**
	 * Refreshes every view that depends on the resource: point cost, text fields, arrows, download
	 * count, and which of the download or use controls are visible. The cost and title lines read
	 * getCurrentResource rather than cr, so callers pass the current resource.
	 */
	protected final void showResourceDetail(CommonResource cr) {
		// The point-cost row appears only when offers are enabled and the ad manager reports no
		// right to use this resource yet.
		if (AdUseRightManager.getInstance(this).isOffersEnabled()) {
			AdParams adRequest = new AdParams();
			adRequest.featureKey = getCurrentResource()
					.getResourceId();
			adRequest.level = 0;
			adRequest.pointCost = getCurrentResource()
					.getPayPoint();
			adRequest.extraUrl = "point/pay_guide";
			adRequest.extraTitle = getCurrentResource().getResourceTitle();
			adRequest.extraText = getCurrentResource()
					.getResourceSmallPath();

			if (!AdUseRightManager.getInstance(this).hasPermission(adRequest)) {
				pointLayout.setVisibility(View.VISIBLE);
				pointText.setText(":"
						+ getCurrentResource()
								.getPayPoint());

			} else {
				pointLayout.setVisibility(View.GONE);
			}
		} else {
			pointLayout.setVisibility(View.GONE);
		}

		designerText.setText(cr
				.getResourceAuthor());
		nameText.setText(cr
				.getResourceTitle());
		sizeText.setText(cr
				.getResourceSize());
		versionText.setText(cr.getVersion());
		changeTimeText.setText(cr
				.getLastOperationTime());

		titleText.setText(getCurrentResource()
				.getResourceTitle());
		// Both arrows start visible and are hidden at the ends. On a one-item list both are
		// hidden, because position 0 is also the last.
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		if (position == getResourceCount() - 1) {
			rightButton.setVisibility(View.INVISIBLE);
		}

		if (position == 0) {
			leftButton.setVisibility(View.INVISIBLE);
		}

		if (openTarget != null
				&& openTarget
						.equals("network_display")) {
			downloadCountText.setText(cr
					.getDownloadPoint()
					+ "");
		}

		// isResourceCanUse returns a state string. downloaded shows the make, browse and
		// background controls. downloading shows the progress views with a reset bar. Any other
		// value shows the download prompt with the size.
		if ("downloaded".equals(cr.isResourceCanUse())) {
			String downloadText = getCurrentResource()
					.getResourceSize();

			// A size in KB is cut at its first dot, so "123.45KB" becomes "123KB".
			if (downloadText.endsWith("KB")) {
				downloadText = downloadText.substring(0,
						downloadText.indexOf("."))
						+ "KB";
			}
			this.downloadText
					.setText("点击下载   (" + downloadText + ")");
			progressBar
					.setProgress(0);
			downloadButton.setVisibility(View.GONE);
			this.downloadText
					.setVisibility(View.GONE);
			progressBar
					.setVisibility(View.GONE);
			makeScreenButton.setVisibility(View.VISIBLE);
			browseButton.setVisibility(View.VISIBLE);
			bgSwitchLayout.setVisibility(View.VISIBLE);

			// The try-use button is shown only when DaManager reports mode two.
			if (DaManager.getInstance(this).isModeTwo()) {
				tryUseButton.setVisibility(View.VISIBLE);
			} else {
				tryUseButton.setVisibility(View.GONE);
			}
			updateBgSwitch();
		} else if ("downloading".equals(cr.isResourceCanUse())) {
			downloadButton.setVisibility(View.VISIBLE);
			this.downloadText
					.setVisibility(View.VISIBLE);
			progressBar
					.setVisibility(View.VISIBLE);
			makeScreenButton.setVisibility(View.GONE);
			browseButton.setVisibility(View.GONE);
			bgSwitchLayout.setVisibility(View.GONE);
			tryUseButton.setVisibility(View.GONE);
			progressBar
					.setProgress(0);
			this.downloadText.setText("正在下载...");
		} else {

			String downloadText = getCurrentResource()
					.getResourceSize();

			if (downloadText.endsWith("KB")) {
				downloadText = downloadText.substring(0,
						downloadText.indexOf("."))
						+ "KB";
			}
			this.downloadText
					.setText("点击下载   (" + downloadText + ")");
			progressBar
					.setProgress(0);
			downloadButton.setVisibility(View.VISIBLE);
			this.downloadText
					.setVisibility(View.VISIBLE);
			progressBar
					.setVisibility(View.VISIBLE);
			makeScreenButton.setVisibility(View.GONE);
			browseButton.setVisibility(View.GONE);
			tryUseButton.setVisibility(View.GONE);
			bgSwitchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored entirely.
		if (resultCode != RESULT_CANCELED && data != null) {
			switch (requestCode) {
			// Code 16 is the crop result. The cropped image was written to the resource directory,
			// so the choice is saved as the custom id "-1".
			case 16:
				saveChosenBackground("-1");
				break;

			// Code 18 returns a picked image. It is handed to the system crop activity, whose
			// result comes back as code 16.
			case 18:

				Intent zoomIntent = new Intent("com.android.camera.action.CROP");

				// 初始化Uri
				Uri uri = data.getData();

				zoomIntent.setDataAndType(uri, "image/*");
				// 设置裁剪
				zoomIntent.putExtra("crop", "false");

				// 裁剪框的比例
				zoomIntent.putExtra("aspectX", 3);
				zoomIntent.putExtra("aspectY", 5);

				// 是否消除人脸
				zoomIntent.putExtra("noFaceDetection", true);

				// 裁剪后输出图片的尺寸大小
				int outputX = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getWidth();
				int outputY = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight();

				zoomIntent.putExtra("outputX", outputX);
				zoomIntent.putExtra("outputY", outputY);

				zoomIntent.putExtra("return-data", false);

				// 裁剪后输出图片的地址
				Uri output = Uri.fromFile(new File(ScreenContentManager.getInstance(this)
						.getResourceDir()));

				zoomIntent.putExtra("output", output);// 传递一个uri路径

				// 正式设定完，参数，进行剪切
				startActivityForResult(zoomIntent, 16);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {

		// Repeated taps in quick succession are dropped before any handler runs.
		if (ClickDebouncer.isRapidRepeat()) {

			return;
		}

		if (v == settingButton) {
			topPanel.toggle();
		} else if (v == makeScreenButton) {
			// Making the screensaver goes through the ad manager with the resource's id, point
			// cost, title and small picture path; payCallback receives the outcome.
			String resourceId = getCurrentResource()
					.getResourceId();

			AdParams adRequest = new AdParams();
			adRequest.featureKey = resourceId;
			adRequest.level = 0;
			adRequest.pointCost = getCurrentResource()
					.getPayPoint();
			adRequest.extraUrl = "point/pay_guide";
			adRequest.extraTitle = getCurrentResource().getResourceTitle();
			adRequest.extraText = getCurrentResource()
					.getResourceSmallPath();
			DaManager.getInstance(SPDetailActivity.this)
					.requestAd(SPDetailActivity.this,
							adRequest, payCallback);
		} else if (v == browseButton) {
			// Preview and install both call getChosenBackground, which shows the wait dialog
			// before the thread is started.
			ScreenContentManager.getInstance(this)
					.startLoadThread(getCurrentResource(), getChosenBackground());
		} else if (v == tryUseButton) {
			ScreenContentManager.getInstance(this)
					.startInstallThread(getCurrentResource(), getChosenBackground());
		} else if (leftButton == v) {
			// Moving to another resource clears the chosen background first, so the next resource
			// starts with no background picked.
			saveChosenBackground(null);

			// The listed targets step back the same way. Any other target leaves position
			// unchanged but still resyncs the gallery and the switch.
			if (openTarget.equals("initially_display")
					|| openTarget
							.equals("local_display")) {
				position -= 1;
				showResourceDetail(getCurrentResource());
			} else if (openTarget
					.equals("network_display")) {
				position -= 1;
				showResourceDetail(getCurrentResource());
			}

			gallery.setSelection(position);

			updateBgSwitch();
		} else if (rightButton == v) {
			saveChosenBackground(null);

			showNext();

			updateBgSwitch();
		} else if (v == bgSwitchLayout) {
			// 如果为置灰的背景则不需要动画效果
			if (getCurrentResource().getBgChangeStyle() == -1) {
				Toast.makeText(
						this,
						getResources().getString(
								ResourceLookup.getStringId(this,
										"toast_bg_cannt_change")),
						Toast.LENGTH_LONG).show();
			} else {
				bottomPanel.toggle();
			}
		} else if (v == deleteButton) {
			// needReloadXml picks the ending: true keeps the screen and redraws the background
			// switch, false closes the activity.
			boolean needReloadXml = true;
			// For the initial list, deleting only shows a toast.
			if (openTarget.equals("initially_display")) {
				Toast.makeText(
						SPDetailActivity.this,
						getResources().getString(
								ResourceLookup.getStringId(SPDetailActivity.this,
										"toast_del_resource_inside")),
						Toast.LENGTH_LONG).show();
			} else if (openTarget
					.equals("local_display")) {
				// Bundled asset resources are not deleted; only a toast is shown.
				if (getCurrentResource().isIsAssets()) {
					Toast.makeText(
							SPDetailActivity.this,
							getResources().getString(
									ResourceLookup.getStringId(SPDetailActivity.this,
											"toast_del_resource_inside")),
							Toast.LENGTH_LONG).show();
				} else {

					ScreenContentManager.getInstance(this)
							.deleteResource(getCurrentResource());
					/*
					 * 判断剩余的元素大小
					 */
					if (position == ScreenContentManager.getInstance(this)
							.getDownloadedResources().size()) {
						needReloadXml = false;
					} else {
						((SpDetailGalleryAdapter) gallery.getAdapter())
								.notifyDataSetChanged();
						showResourceDetail(getCurrentResource());
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										ResourceLookup.getStringId(this,
												"toast_del_resource_success")),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (openTarget
					.equals("network_display")) {
				// A network resource that is not downloaded is not deleted; the toast is shown and
				// needReloadXml turns false, which closes the screen.
				if (!getCurrentResource().isResourceCanUse().equals("downloaded")) {
					needReloadXml = false;
					Toast.makeText(
							SPDetailActivity.this,
							getResources().getString(
									ResourceLookup.getStringId(SPDetailActivity.this,
											"toast_del_undownload_resource")),
							Toast.LENGTH_SHORT).show();
				} else {

					ScreenContentManager.getInstance(this)
							.deleteResource(getCurrentResource());
					Toast.makeText(
							SPDetailActivity.this,
							getResources().getString(
									ResourceLookup.getStringId(SPDetailActivity.this,
											"toast_del_resource_success")),
							Toast.LENGTH_SHORT).show();

					// On the last item the screen closes; otherwise showNext moves on to the
					// following item.
					if (position == getResourceCount() - 1) {
						needReloadXml = false;
						finish();
					} else {

						showNext();
					}
				}

			}
			if (needReloadXml) {
				updateBgSwitch();
			} else {
				finish();
			}
		} else if (v
				.getId() == ResourceLookup.getViewId(this,
				"single_button_more_screen")) {
			// From the initial list, More opens the tab activity on the combined resources tab;
			// from any other list it just returns.
			if (openTarget
					.equals("initially_display")) {
				Intent intent = new Intent(
						SPDetailActivity.this,
						MyTabActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("com.from.class", "sp_detail");
				bundle.putString("com.open.class", "tab_combain_resource");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				finish();
			}
		} else if (downloadButton == v) {
			// The label is the guard: only the 点击下载 prompt starts a request, so taps while 正在下载...
			// is shown do nothing.
			if (downloadText.getText() != null
					&& downloadText.getText().toString().startsWith("点击下载")) {
				downloadText.setText("正在下载...");
				progressBar.setVisibility(View.VISIBLE);
				ScreenContentManager.getInstance(this).requestResourceBitmap(getCurrentResource());
			}
		} else if (shareButton == v) {
			// Sharing uses the big preview and the title when the preview loads, and an empty
			// title with no image otherwise. The last argument is 9 or 3 respectively.
			Bitmap shareImage = ScreenContentManager.getInstance(this).loadBigPreviewBitmap(
					getCurrentResource(), -1, -1);
			if (shareImage != null) {
				BitmapDrawable bd = new BitmapDrawable(shareImage);
				ShareContent shareContent = (new ShareContentBuilder(
						getApplicationContext())).build("software_detail",
						getCurrentResource().getResourceTitle());

				shareContent
						.setImage(BitmapScaler.toBitmap(bd));

				ShareManager.getInstance(this)
						.shareFromList(shareContent, ShareType.DEFAULT,
								9);
			} else {
				ShareContent shareContent = (new ShareContentBuilder(
						getApplicationContext())).build("software_detail", "");

				ShareManager.getInstance(this)
						.shareFromList(shareContent, ShareType.DEFAULT,
								3);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this,
				"activity_sp_detail"));

		// Restores the manager's saved state before any list lookup below.
		ScreenContentManager.getInstance(this)
				.restoreSettings(savedInstanceState);

		// The starting intent must carry extras; com.resource.position defaults to 0.
		openTarget = getIntent().getExtras().getString(
				"com.open.target");

		// 设置当前选中的项
		position = getIntent().getExtras().getInt(
				"com.resource.position", 0);

		resourceType = getIntent().getExtras().getString(
				"com.resource.type");

		fromClass = getIntent().getExtras().getString(
				"com.from.class");

		int height = getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindowManager().getDefaultDisplay().getWidth();

		// Starts with no chosen background. firstBgLoad is still true here, so the grid is not
		// touched.
		saveChosenBackground(null);

		// These actions apply to every openTarget; the network and empty-list cases add more below
		// before registering.
		IntentFilter filter = new IntentFilter();

		filter.addAction("activity_base_operation_enjoy");
		filter.addAction("screen_bg_preview_loaded");
		filter.addAction("screen_resource_broswer_finish");
		filter.addAction("screen_set_finish");
		filter.addAction("l_wallpaper_check_err");
		filter.addAction("screen_bg_data_loaded");

		filter.addAction("screen_resource_nomore");
		filter.addAction("screen_err_bg_data_loaded");
		filter.addAction("screensaver_local_bg_loaded");
		filter.addAction("screen_no_update");

		filter.addAction("com.fentalix.da.wrapper.use_mode_change");

		topPanel = new SlidePanel();

		mainLayout = findViewById(ResourceLookup.getViewId(this, "sp_detail_layout_main"));
		// 加载菜单结构
		View slideExit = findViewById(ResourceLookup.getViewId(this,
				"sp_detail_layout_hidden_menu"));

		// Panel callbacks arrive in onPanelOpened and onPanelClosed.
		topPanel.attach(mainLayout, slideExit);
		topPanel.duration = 300;
		topPanel.setListener(this);

		bottomPanel = new SlidePanel();
		View slideMenuWrapper = mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"content_base_layout_single_hidden_main"));
		bgGridView = mainLayout.findViewById(ResourceLookup.getViewId(this,
				"content_base_layout_single_middle_hind"));
		// The layout params are set twice. The later value, nine tenths of the screen width
		// aligned right, is the one that stays.
		bgGridView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));

		bottomPanel.duration = 300;

		// The grid's wait spinner is shown while no top backgrounds are available.
		if (ScreenContentManager.getInstance(this).getTopResources() == null
				|| ScreenContentManager.getInstance(this).getTopResources()
						.size() == 0) {
			((ProgressBar) bgGridView
					.findViewById(ResourceLookup.getViewId(this,
							"bgs_progress_wait_for_background")))
					.setVisibility(View.VISIBLE);
		} else {
			((ProgressBar) bgGridView
					.findViewById(ResourceLookup.getViewId(this,
							"bgs_progress_wait_for_background")))
					.setVisibility(View.GONE);
		}

		// For example, a 720-pixel-wide screen gives a 648-pixel-wide grid.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width * 9 / 10, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		bgGridView.setLayoutParams(params);

		bottomPanel.attach(slideMenuWrapper, bgGridView);
		bottomPanel.setListener(this);

		bgArrowImage = (ImageView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"middle_turn_on_backgroung_resource"));
		bgSwitchLayout = (LinearLayout) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"layout_middle_turn_on_backgroung_resource"));
		bgSwitchLayout.setOnClickListener(this);

		Animation animation = AnimationUtils.loadAnimation(this, ResourceLookup.getAnimId(this,
				"home_btn_anim"));

		browseButton = (Button) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"single_button_broswer"));
		browseButton.setOnClickListener(this);
		tryUseButton = (Button) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"single_button_try_use"));
		tryUseButton.setOnClickListener(this);

		gallery = (DetialGallery) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"single_imageview_show_style"));
		gallery.setFadingEdgeLength(0);
		gallery.setUnselectedAlpha(1.0f);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		// A true tag enables the raise and lower animation in onItemClick.
		gallery.setTag(true);

		pointLayout = (LinearLayout) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"singleview_middle_layout_point"));
		pointText = (TextView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"singleview_middle_text_point"));

		leftButton = (ImageButton) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this, "single_left_view"));
		leftButton.setOnClickListener(this);

		makeScreenButton = (Button) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"single_button_make_screen"));
		makeScreenButton.setOnClickListener(this);

		deleteButton = (Button) slideExit.findViewById(ResourceLookup.getViewId(this,
				"del_down_resource"));
		deleteButton.setOnClickListener(this);

		shareButton = (Button) slideExit.findViewById(ResourceLookup.getViewId(this,
				"operation_btn_share"));
		shareButton.setOnClickListener(this);

		moreButton = (NotifyImageView) mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"single_button_more_screen"));
		moreButton.setOnClickListener(this);
		settingButton = (ImageView) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"single_imageview_setting"));
		settingButton.setOnClickListener(this);

		titleText = (TextView) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"single_textview_titile"));
		rightButton = (ImageButton) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this, "single_right_view"));
		rightButton.setOnClickListener(this);

		downloadButton = (Button) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"single_button_download"));
		downloadButton.setOnClickListener(this);
		downloadText = (TextView) mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"down_process_show_text"));
		progressBar = (ProgressBar) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"down_process_bar"));
		progressBar.setMax(100);

		mainLayout.findViewById(ResourceLookup.getViewId(this,
				"table_message"));

		designerText = (TextView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"work_designer"));
		nameText = (TextView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"work_name"));
		sizeText = (TextView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"work_size"));
		versionText = (TextView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"work_version"));
		changeTimeText = (TextView) slideMenuWrapper
				.findViewById(ResourceLookup.getViewId(this,
						"work_change_time"));

		RelativeLayout main_single = (RelativeLayout) mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"single_view_top_layout"));
		RelativeLayout item_scroll = (RelativeLayout) mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"layout_item_scroll"));
		LinearLayout buttom_single = (LinearLayout) mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"single_view_buttom"));

		View middle = mainLayout
				.findViewById(ResourceLookup.getViewId(this,
						"content_base_layout_single_hidden_main"));
		downloadCountText = (TextView) middle
				.findViewById(ResourceLookup.getViewId(this,
						"middle_text_download_time"));
		messageTable = (TableLayout) middle
				.findViewById(ResourceLookup.getViewId(this,
						"table_message"));

		// totalHeight is 400 dp converted to pixels and rounded; at density 2.0 it is 800.
		float scale = getResources().getDisplayMetrics().density;

		int totalHeight = (int) (400 * scale + 0.5f);
		// Only network lists show the download row and listen for the preview, zip, progress and
		// error broadcasts about single resources.
		if (openTarget
				.equals("network_display")) {
			((TableRow) middle
					.findViewById(ResourceLookup.getViewId(this,
							"middle_tablerow_download")))
					.setVisibility(View.VISIBLE);
			filter.addAction("screen_resource_b_preview_loaded");
			filter.addAction("screen_resource_zip_loaded");
			filter.addAction("screen_resource_load_progress");
			filter.addAction("screen_err_bitmap_loaded");
		} else if (openTarget
				.equals("initially_display")) {
			moreButton.showAnimation(animation, 1000);
			moreButton.setImageDrawable(getResources().getDrawable(
					ResourceLookup.getDrawableId(this, "image_more_1")));
		}

		// When 400 dp is taller than four fifths of the screen height plus 10, the scroll area is
		// resized to the height minus 100 dp, 3:5 wide, between the top and bottom bars. For
		// example, height 800 at density 2.0 gives 800 > 650, so the area becomes 360 by 600.
		if (totalHeight > (height << 2) / 5 + 10) {
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
					(height - (int) (100 * scale + 0.5f)) * 3 / 5,
					height - (int) (100 * scale + 0.5f));
			lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lps.addRule(RelativeLayout.ABOVE, buttom_single.getId());
			lps.addRule(RelativeLayout.BELOW, main_single.getId());
			item_scroll.setLayoutParams(lps);
		}

		// With an empty list the receiver also waits for screensaver_local_loaded, whose handler
		// calls showResource; otherwise the screen is filled right away.
		if (getResourceList() == null
				|| getResourceList().size() == 0) {
			filter.addAction("screensaver_local_loaded");
			registerReceiver(receiver, filter);
			return;
		}

		registerReceiver(receiver, filter);
		showResource();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped because the platform throws IllegalArgumentException for a receiver that is not
		// registered.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}

		// Only the initial list releases the weather manager on exit.
		if (openTarget
				.equals("initially_display")) {
			WeatherManager.release(this);
		}

		// 主动释放资源空间
		if (gallery != null) {
			// Recycles the bitmaps shown by the gallery's current child views. Each child's tag is
			// cast to BitmapScaler to reach its ImageView, and its drawable is cast to
			// BitmapDrawable.
			for (int i = 0; i < gallery
					.getChildCount(); i++) {
				if (gallery.getChildAt(i) == null) {
					continue;
				}

				ImageView image = ((BitmapScaler) gallery
						.getChildAt(i)
						.getTag()).imageView;

				if (image == null || image.getDrawable() == null) {
					continue;
				}

				Bitmap bm = ((BitmapDrawable) image
						.getDrawable()).getBitmap();

				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}

			// The background grid releases its images too.
			if (bgGridView != null) {
				((BGGridView) bgGridView).recycleImages();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Each tap moves the gallery alternately up and down by the message table's height plus
		// 10; galleryRaised records which way it went last.
		if ((Boolean) gallery.getTag()) {
			if (galleryRaised) {
				galleryRaised = false;
				// 显示到底部
				GalleryAnimations.slideDown(gallery, 0, 10 + messageTable.getHeight());

			} else {
				galleryRaised = true;
				// 显示到中部
				GalleryAnimations.slideUp(gallery, 0, 10 + messageTable.getHeight());
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Swiping the gallery is the other way position changes. Unlike the arrows, it does not
		// clear the chosen background.
		this.position = position;

		showResourceDetail(getCurrentResource());
		updateBgSwitch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 关闭已打开的隐藏面板
			if (topPanelOpen || bottomPanelOpen) {
				if (bottomPanelOpen) {
					bottomPanel.toggle();
				} else if (topPanelOpen) {
					topPanel.toggle();
				}

				return true;
			} else {
				// With no panel open, a screen reached from welcome_activity shows a tip dialog,
				// and back then proceeds as normal.
				if (fromClass != null
						&& fromClass.equals("welcome_activity")) {
					DaManager
							.getInstance(this)
							.showTipDialog(this, ResourceUrlProvider.getServer(this) + "/shareApk.html?source=weibo");
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void onPanelClosed(SlidePanel panel) {
		// The open flags are flipped rather than set, so they stay correct only while each open
		// callback is matched by one close.
		if (panel.equals(topPanel)) {
			topPanelOpen = !topPanelOpen;

			settingButton.startAnimation(AnimationFactory.closeAnimation());
		} else if (panel.equals(bottomPanel)) {
			// Closing the background panel clears the chosen background and disables the grid's
			// list view.
			saveChosenBackground(null);

			bottomPanelOpen = !bottomPanelOpen;

			// Restores the right arrow that was hidden on opening, except on the last item.
			if (position < getResourceCount() - 1) {
				rightButton.setVisibility(View.VISIBLE);
			}

			bgArrowImage.startAnimation(AnimationFactory.closeAnimation());
			((ListView) bgGridView.findViewById(ResourceLookup.getViewId(this,
					"bgs_pull_refresh_grid_image"))).setEnabled(false);
		}
	}

	@Override
	public void onPanelOpened(SlidePanel panel) {
		if (panel.equals(topPanel)) {
			topPanelOpen = !topPanelOpen;

			settingButton.startAnimation(AnimationFactory.openAnimation());
		} else if (panel.equals(bottomPanel)) {
			// The grid loads its backgrounds the first time this panel opens, not in onCreate.
			if (firstBgLoad) {
				firstBgLoad = false;
				((BGGridView) bgGridView).loadResources();
			}

			bottomPanelOpen = !bottomPanelOpen;

			// The right arrow stays hidden while the background panel is open.
			rightButton.setVisibility(View.GONE);
			bgArrowImage.startAnimation(AnimationFactory.openAnimation());

			((ListView) bgGridView.findViewById(ResourceLookup.getViewId(this,
					"bgs_pull_refresh_grid_image"))).setEnabled(true);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the analytics call in onResume.
		TCAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Pressing the menu key toggles the hidden top panel.
		topPanel.toggle();
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);

		// Broadcasts are handled again from here on.
		stopped = false;

		// Redraws the detail whenever the list still covers position, so download and pay state
		// changes made while paused are shown.
		if (getResourceList() != null
				&& getResourceList().size() > position) {
			showResourceDetail(getCurrentResource());
		}

		// A NullPointerException from checkTask or loadPoints is treated as the ad manager not
		// being ready, and the manager is initialised with a passive listener instead.
		try {
			DaManager.getInstance(this)
					.checkTask(payCallback);
			DaManager.getInstance(this).loadPoints();
		} catch (NullPointerException e) {
			DaManager
					.getInstance(this)
					.init(
							this,
							new SPDetailPassiveAdListener(
									SPDetailActivity.this));
		}

		// The grid adapter is refreshed only once the grid has been loaded.
		if (!firstBgLoad
				&& ((BGGridView) bgGridView).adapter != null) {
			((BGGridView) bgGridView).adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Saves the manager's state into the bundle that onCreate later passes to restoreSettings.
		ScreenContentManager.getInstance(this)
				.saveSettings(bundle);
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// From here until onResume the receiver ignores every broadcast.
		stopped = true;
	}

	/**
	 * Handler passed to requestAd when making a screensaver and to checkTask on resume.
	 */
	private AdActionHandler payCallback = new SPDetailResourceListener(
			this);

}
