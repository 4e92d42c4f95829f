/*
 * Base screen saver activity that picks one of two layouts at creation and carries out operation
 * codes. onCreate runs in a fixed order: tools, lock-screen window flag, the subclass beforeLaunch
 * gate, sound, exit animation, bitmap loader, screen size, then layout. When modules.xml has no
 * sub tag with a standard_width, it inflates the full layout, fills it from rects.xml and
 * modules.xml, and registers each module with an InformationCenter; otherwise it inflates the
 * simpler SSLayout. onCreate sets only one of screenSaverLayout and simpleLayout, and the
 * lifecycle methods act on whichever is set.
 */
package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.controler.tools.sound.SoundPlayer;
import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.screensaver.view.content.gallery.RectLayoutParser;
import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.screensaver.view.saver.analyse.AnalyseModule;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.base.InteractiveModule;
import com.fentalix.screensaver.view.saver.base.ModuleView;
import com.fentalix.screensaver.view.saver.util.DimensionConverter;
import com.fentalix.screensaver.view.saver.util.OperateListener;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.ToolBootstrap;
import com.fentalix.tool.infor.temp.InforCenter;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseScreenActivity extends Activity implements
		OperateListener, DecipherListener {
	private ViewGroup mainLayout;
	private ScreenSaverLayout screenSaverLayout;
	private SSLayout simpleLayout;

	private InformationCenter informationCenter;

	/**
	 * Scans modules.xml under SaverPaths.basePath for the first sub start tag and reads its
	 * standard_width with -1 as the default. Setting type to END_DOCUMENT and using continue ends
	 * the loop without another next call. Returns true only when that tag carries a width other
	 * than -1; no tag, a missing attribute or a parse failure gives false. The file is opened and
	 * parsed on every call.
	 */
	private static boolean isSubModeEnabled() {
		InputStream modulesIS = BitmapCache.getInstance().openStream("modules.xml", SaverPaths.basePath);
		
		int standardWidth = -1;

		// The stream is closed when the block exits, whether the scan stops early or fails.
		try (modulesIS) {
			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(modulesIS, "utf-8");

			int type = parser.getEventType();

			while (type != XmlPullParser.END_DOCUMENT) {

				switch (type) {
				case XmlPullParser.START_TAG:
					if ("sub".equals(parser.getName())) {
						standardWidth = XmlAttributes.getIntAttribute(parser,
								"standard_width", false, -1);
						type = XmlPullParser.END_DOCUMENT;
						continue;
					}
					break;
				default:
					break;
				}

				type = parser.next();
			}
		} catch (Exception e) {
			// 解析失败时视为未启用
		}

		return standardWidth == -1 ? false : true;
	}

	/**
	 * Called by onCreate after the window flag is set and before anything is loaded; returning
	 * false finishes the activity at once. The subclasses shown set SaverPaths.basePath here
	 * before returning true.
	 */
	public abstract boolean beforeLaunch();

	/**
	 * Reaches StatusBarManager.collapse by reflection on the statusbar system service; any failure
	 * is printed and ignored.
	 */
	public void collapseStatusbar() {
		try {
			Object statusBarManager = this.getSystemService("statusbar");

			Class.forName("android.app.StatusBarManager")
					.getMethod("collapse").invoke(statusBarManager);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ViewGroup getMainLayout() {
		return mainLayout;
	}

	/**
	 * Prefers simpleLayout, then screenSaverLayout. With neither set yet, both sub-mode branches
	 * return a null field, so the result is null until onCreate has built a layout.
	 */
	public View getScreenSaverLayout() {
		View layout = null;
        if(simpleLayout != null)
            layout = simpleLayout;
        else
        if(screenSaverLayout != null)
            layout = screenSaverLayout;
        else
        if(isSubModeEnabled())
            layout = simpleLayout;
        else
            layout = screenSaverLayout;
        return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化工具
		new ToolBootstrap(this);

		// 允许锁屏显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// 启动前检查
		if (!this.beforeLaunch()) {
			// Returning before any loading leaves every layout field null, which
			// ScreenSaverActivity tests through getMainLayout.
			finish();
			return;
		}

		// 加载音效
		SoundPlayer.getInstance(this).load();

		// 加载解锁动画
		String name = "ss_exit_anim" + (SettingsStore.getInstance(this).getInt("unlock_anim") + 1);
		// unlock_anim is zero-based, so a stored 0 selects the style ss_exit_anim1.
		getWindow().setWindowAnimations(ResourceLookup.getStyleId(this, name));

		// 重设定Loader
		BitmapCache.getInstance().registerLoader(SaverPaths.basePath);

		// 设置屏幕尺寸
		DimensionConverter.screenWidth = DimensionConverter.getScreenWidth(this);
		// Screen size is kept in shared static fields; ScreenSaverActivity later sizes its logo
		// from screenHeight.
		DimensionConverter.screenHeight = DimensionConverter
				.getScreenHeight(this);

		if (!isSubModeEnabled()) {
			// 创建容器视图
			mainLayout = (ViewGroup) View.inflate(this,
					ResourceLookup.getLayoutId(this, "activity_screen_saver"),
					null);

            // 加载信息中心
            informationCenter = new InformationCenter(this);
            informationCenter.init();

			screenSaverLayout = (ScreenSaverLayout) mainLayout
					.findViewById(ResourceLookup.getId(this,
							"screen_saver_layout_screen_saver"));

			// 建立操作监听机制
			screenSaverLayout.setOperateListener(this);

			// Parsing runs only when both streams open; otherwise the layout stays unfilled and
			// isReady below decides whether to finish.
			InputStream rectsIS = BitmapCache.getInstance().openStream("rects.xml", SaverPaths.basePath);
			InputStream modulesIS = BitmapCache.getInstance().openStream("modules.xml", SaverPaths.basePath);
			
			if (rectsIS != null && modulesIS != null) {
				RectLayoutParser.parseLayout(rectsIS, screenSaverLayout);

				new AnalyseModule()
						.analyse(modulesIS, screenSaverLayout, this, null);
			}

            // Every direct child is cast to InteractiveModule, so the layout may hold only such
            // children. Children and module views are registered under their information keys, and
            // a layout that is not ready finishes the activity.
            if(screenSaverLayout.isReady())
            {
                for(int count = 0; count < screenSaverLayout.getChildCount(); count++)
                {
                    InteractiveModule module = (InteractiveModule)screenSaverLayout.getChildAt(count);
                    informationCenter.registerModule(module.getInformationKey(), module);
                }

                for(int count = 0; count < screenSaverLayout.getModuleCount(); count++)
                {
                    ModuleView module = screenSaverLayout.getModule(count);
                    informationCenter.registerModuleView(module.getInformationKey(), module);
                }

            } else
            {
                finish();
                return;
            }
		} else {
			// Sub mode uses InforCenter instead and leaves informationCenter null, which onDestroy
			// allows for.
			InforCenter.init(this);
			
			mainLayout = (ViewGroup) View.inflate(this,
					ResourceLookup.getLayoutId(this,
							"activity_screen_saver_7"), null);

			simpleLayout = (SSLayout) mainLayout
					.findViewById(ResourceLookup.getId(this,
							"screen_saver_layout_ss"));

			simpleLayout.setOperationListener(this);
		}

		setContentView(mainLayout);
	}

	@Override
	protected void onDestroy() {
        // The null checks cover a launch rejected by beforeLaunch and whichever mode was not
        // chosen; everything is released before super.onDestroy.
        if(informationCenter != null)
            informationCenter.release();
        informationCenter = null;
        if(screenSaverLayout != null)
            screenSaverLayout.release();
        screenSaverLayout = null;
        if(simpleLayout != null)
            simpleLayout.release();
        simpleLayout = null;
        super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		// Stops refreshing in whichever layout exists; onResume restarts it after super.onResume.
		if (screenSaverLayout != null) {
			screenSaverLayout.stopRefresh();
		}
		
		if (simpleLayout != null) {
			simpleLayout.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (screenSaverLayout != null) {
			screenSaverLayout.startRefresh();
		}
		
		if (simpleLayout != null) {
			simpleLayout.resume();
		}
	}

    @Override
    protected void onStart()
    {
        super.onStart();
        // Only the full layout tells its modules that the activity started; each child is cast to
        // InteractiveModule, as in onCreate.
        if(screenSaverLayout != null)
        {
            ScreenSaverLayout layout = screenSaverLayout;
            for(int count = 0; count < layout.getChildCount(); count++)
            {
                ((InteractiveModule)layout.getChildAt(count)).onActivityStart();
            }
        }
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Every loss of focus tries to collapse the status bar; gaining focus does nothing extra.
		if (!hasFocus) {
			collapseStatusbar();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void operate(int code) {
		// Codes 1 to 3 open messaging, the dialer with an empty number, or the still camera, each
		// in a new task. Any other code, 0 included, starts nothing, but the activity still
		// finishes and plays the sound when sound_switcher is on.
		switch (code) {
		case 1:
			// 打开短信
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.setType("vnd.android-dir/mms-sms");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// 跳转到短信界面
			startActivity(intent);
			break;

		case 2:
			// 拨打电话
			Intent callIntent = new Intent("android.intent.action.DIAL");

			callIntent.setData(Uri.parse("tel:"));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// 跳转到拨打电话界面
			startActivity(callIntent);
			break;

		case 3:
			// 启动摄像头
			Intent cameraIntent = new Intent();
			cameraIntent.setAction("android.media.action.STILL_IMAGE_CAMERA");
			cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// 跳转到摄像头界面
			startActivity(cameraIntent);
			break;
		}

		finish();

		if (SettingsStore.getInstance(this).getBoolean("sound_switcher")) {
			SoundPlayer.getInstance(this).play();
		}
	}
}
