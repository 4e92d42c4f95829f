/*
 * Lock-screen and preview activity that decides from the screen.saver.tag extra whether to run,
 * then adds optional music and unlock panels over the base layout. Tag 0 is the lock screen, 3
 * never starts, 2 or a missing extra counts as a HOME press, and other tags load from
 * ResourcePaths.getBroswerDir. Operations wait in operationCode: with an unlock panel present,
 * operate opens it, and a correct pattern or password calls onDeciphering, which runs the held
 * code through the base class. While any panel is open the screen saver layout is disabled.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.tools.music.MusicLayout;
import com.fentalix.screensaver.view.content.welcome.market.PasswordUnlocker;
import com.fentalix.screensaver.view.saver.util.DimensionConverter;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.SlidePanel;
import com.fentalix.view.tools.SlidePanelListener;

public class ScreenSaverActivity extends BaseScreenActivity implements
		View.OnKeyListener, SlidePanelListener {
	/**
	 * Stays 0 when there is no intent or when a subclass overrides beforeLaunch, and 0 enables the
	 * lock-screen setup in onCreate.
	 */
	private int screenTag = 0;

	// Whether a lock screen (tag 0) is up; a HOME press then leaves it in front.
	private static boolean lockShown = false;

	private ContainerLayout operationLayout;
	private ContainerLayout passwordLayout;
	private PasswordUnlocker welcomeUnlockView;
	private PatternLockView patternLockView;

	private TouchCatcher touchCatcher;

	/**
	 * Code from the last operate call, kept until onDeciphering runs it; 0 makes the base operate
	 * launch nothing but still finish.
	 */
	private int operationCode = 0;

	private MusicLayout musicLayout;

	/**
	 * Created for every instance; a non-null operationLayout or passwordLayout marks a panel as in
	 * use, and the key, touch and operate handlers test that.
	 */
	private SlidePanel operationPanel = new SlidePanel();
	private SlidePanel passwordPanel = new SlidePanel();

	@Override
	public boolean beforeLaunch() {
		Intent intent = getIntent();

		if (intent != null) {
			screenTag = intent.getIntExtra("screen.saver.tag", 2);
		}

		// Example: tag 0 with screen_switcher off returns false and the base class finishes; with
		// it on, basePath becomes the apply directory and lockShown is set.
		if (intent != null && screenTag != 2) {
			// 标记为3时不启动
			if (screenTag == 3) {
				return false;
			}

			// 锁屏启动则检查开关是否打开
			if (screenTag == 0) {
				if (!SettingsStore.getInstance(this).getBoolean(
						"screen_switcher")) {
					return false;
				}
			}

			if (screenTag == 0) {
				if (!SettingsStore.getInstance(this).getBoolean("screen_switcher")) {
					return false;
				}
			}

			// 设置资源的加载路径
			if (screenTag == 0) {
				SaverPaths.basePath = ResourcePaths.getApplyDir(this);
				lockShown = true;
			} else {
				SaverPaths.basePath = ResourcePaths.getBroswerDir(this);
			}

			return true;
		} else {
			// Tag 2 (a HOME press) initialises dimensions and returns false; with no lock screen up
			// it hands the press to the launcher chosen in the lock-home settings, otherwise the
			// lock stays in front.
			DimensionConverter.init(this);
			String launcher = SettingsStore.getInstance(this).getString("set_launcher");
			if (!lockShown && !"".equals(launcher)) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setPackage(launcher);
				startActivity(home);
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null main layout means beforeLaunch rejected the launch, so nothing more is added.
		if (getMainLayout() != null) {
			if (SettingsStore.getInstance(this).getBoolean(
					"music_switcher")) {
				operationLayout = (ContainerLayout) getMainLayout()
						.findViewById(
								ResourceLookup.getId(this,
										"screen_saver_layout_operation"));

				musicLayout = new MusicLayout(this);

				operationPanel.attach(getScreenSaverLayout(), operationLayout);
				operationPanel.duration = 300;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				operationLayout.addView(musicLayout.getView(), 0, params);

				operationPanel.setListener(this);

				operationPanel.setOffset(-1);

				SharedPreferences sp = this.getSharedPreferences("user_sp",
						Context.MODE_PRIVATE);

				// show_time counts how often the hint appeared; it shows while the count is below
				// 2, so only the first two launches with music on show it.
				int showTime = 0;
				if ((showTime = sp.getInt("show_time", 0)) < 2) {
					Toast.makeText(this, "空白处向上滑拉出音乐播放哦！",
							Toast.LENGTH_LONG).show();
					sp.edit().putInt("show_time", showTime + 1).commit();
				}
			}
			
			// A pattern takes precedence over a password. When the pattern switch is on, the
			// password switch is not consulted even if the stored pattern is empty. A switch that
			// is on with an empty stored value adds no panel, so operate then runs directly.
			if (screenTag == 0) {
				
				if (SettingsStore.getInstance(this).getBoolean("lock_pattern_switcher")) {
					String pattern = SettingsStore.getInstance(this).getString("lock_pattern");
					
					if (!"".equals(pattern)) {
						passwordLayout = (ContainerLayout) getMainLayout()
								.findViewById(
										ResourceLookup.getId(this,
												"screen_saver_layout_password"));
						patternLockView = new PatternLockView(this);
						patternLockView.setUnlockListener(this);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						passwordLayout.addView(patternLockView.getView(), 0,
								params);

						passwordPanel.attach(getScreenSaverLayout(),
								passwordLayout);
						passwordPanel.duration = 300;
						passwordPanel.setListener(this);
						passwordPanel.setOffset(-1);
					}
				} else
				
				if (SettingsStore.getInstance(this).getBoolean("lock_password_switcher")) {
					String password = SettingsStore.getInstance(this).getString("lock_password");
					
					if (!"".equals(password)) {
						passwordLayout = (ContainerLayout) getMainLayout()
								.findViewById(
										ResourceLookup.getId(this,
												"screen_saver_layout_password"));

						welcomeUnlockView = new PasswordUnlocker(this);
						welcomeUnlockView.setUnlockListener(this);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						passwordLayout.addView(welcomeUnlockView.getView(), 0,
								params);

						passwordPanel.attach(getScreenSaverLayout(),
								passwordLayout);
						passwordPanel.duration = 300;
						passwordPanel.setListener(this);
						passwordPanel.setOffset(-1);
					}
				}

				// The logo is a square a tenth of the screen height, for example 192 px sides on a
				// 1920 px high screen, pinned top-left. The main layout must be a RelativeLayout
				// for the cast.
				if (DaManager.getInstance(this).isModeTwo()) {
					ImageView logo = new ImageView(this);
					logo.setImageResource(ResourceLookup.getDrawableId(this,
							"image_test"));

					RelativeLayout mainview = (RelativeLayout) this
							.getMainLayout();

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							DimensionConverter.screenHeight / 10,
							DimensionConverter.screenHeight / 10);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

					mainview.addView(logo, params);

				}

				// A detached view with this activity as key listener goes to TouchCatcher, which
				// is shown on resume and hidden on pause.
				touchCatcher = new TouchCatcher();
				View hideHome = new View(this.getApplicationContext());
				hideHome.setOnKeyListener(this);
				touchCatcher.attach(hideHome);
			}
		}
	}

	/**
	 * Clears lockShown before running the held operation, so a later HOME press goes to the chosen
	 * launcher again; the base operate then finishes the activity.
	 */
	public void onDeciphering() {
		lockShown = false;
		super.operate(operationCode);
	}

	@Override
	protected void onDestroy() {
		// Only a lock-screen instance clears the static flag, so closing a preview does not drop a
		// lock screen that is still up.
		if (screenTag == 0) {
			lockShown = false;
		}

		if (musicLayout != null) {
			musicLayout.release();
		}

		if (touchCatcher != null) {
			touchCatcher.release();
		}

		if (welcomeUnlockView != null) {
			welcomeUnlockView.release();
		}
		
		if (patternLockView != null) {
			patternLockView.release();
		}

		if (passwordPanel != null) {
			passwordPanel.release();
		}

		if (operationPanel != null) {
			operationPanel.release();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consumes Back only while the screen saver layout is disabled, that is while a panel is
		// open; every other key passes on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& !getScreenSaverLayout().isEnabled()) {
			if (operationLayout != null) {
				operationPanel.close();
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while a panel is open closes the music panel and is consumed. On the lock screen
		// only volume keys get default handling and all others are swallowed; other launches use
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !getScreenSaverLayout().isEnabled()) {
			if (operationLayout != null) {
				operationPanel.close();
			}
		} else {
			// 只有音量键有效
			if (screenTag == 0 && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
				return super.onKeyDown(keyCode, event);
			}
			
			// 非锁屏启动时按默认处理
			if (screenTag != 0) {
				return super.onKeyDown(keyCode, event);
			}
			
			return true;
		}
		
		return true;
	}

	@Override
	public void onPanelClosed(SlidePanel panel) {
		// Keeps the screen saver layout disabled exactly while a panel is open; SSLayout then
		// ignores touches and fades to half opacity.
		getScreenSaverLayout().setEnabled(true);
	}

	@Override
	public void onPanelOpened(SlidePanel panel) {
		getScreenSaverLayout().setEnabled(false);
	}

	@Override
	protected void onPause() {
		if (touchCatcher != null) {
			touchCatcher.hide();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the stored password or pattern on every resume, so changes made in settings
		// apply without recreating the activity.
		if (welcomeUnlockView != null) {
			welcomeUnlockView.loadPassword();
		}

		if (patternLockView != null) {
			patternLockView.loadPattern();
		}

		if (touchCatcher != null) {
			touchCatcher.show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A lift while the layout is disabled closes the music panel; otherwise the music panel
		// sees the event for its drag before default handling.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& !getScreenSaverLayout().isEnabled()) {
			if (operationLayout != null) {
				operationPanel.close();
			}
		} else {
			if (operationLayout != null) {
				operationPanel.handleTouch(event);
			}
			
			return super.onTouchEvent(event);
		}

		return true;
	}

	@Override
	public void operate(int code) {
		// Reached from the layout's operate listener. With an unlock panel present, the code waits
		// and the panel opens; otherwise onDeciphering runs it at once.
		this.operationCode = code;

		if (passwordLayout != null) {
			passwordPanel.open();
		} else {
			onDeciphering();
		}
	}
}
