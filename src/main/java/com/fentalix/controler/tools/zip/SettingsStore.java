/*
 * Keeps one process-wide store whose constructor builds every known Setting row and loads its
 * value from the settings preferences file. Writes go through setBoolean, setString or setInt,
 * which commit synchronously; changed then updates the cached row and broadcasts the key to this
 * app only. The put and save methods just forward to these. saveLabel writes a display label under
 * key + "_label", which the constructor reads back for set_launcher. The static clear and
 * deleteByExtension helpers are separate file utilities.
 */
package com.fentalix.controler.tools.zip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.model.FixedSetting;
import com.fentalix.settings.model.ListSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.model.ValueSetting;

import java.io.File;
import java.util.HashMap;

/**
 * The settings store: each setting key has a typed Setting, its value kept in SharedPreferences.
 * Every set/put stores the value, updates the cached Setting and sends action_settings_refresh
 * with the changed key in key_settings_refresh.
 */
public class SettingsStore {
	private static final String PREFS = "settings";
	/**
	 * Created once by getInstance and then shared; it holds the application context, not the
	 * caller's.
	 */
	private static SettingsStore instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final HashMap<String, Setting> settings = new HashMap<String, Setting>();

	private SettingsStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		defineSwitch("screen_switcher", "锁屏开关", "已开启", "已关闭");
		defineSwitch("shake_switcher", "摇晃振动", "解锁时振动", "解锁时不振动");
		defineSwitch("sound_switcher", "解锁声音", "解锁时播放声音", "解锁时静音");
		defineSwitch("music_switcher", "锁屏音乐", "锁屏上显示音乐面板", "不显示音乐面板");
		defineSwitch("lock_pattern_switcher", "图案密码", "已开启", "已关闭");
		defineSwitch("lock_password_switcher", "数字密码", "已开启", "已关闭");
		defineSwitch("clean_launcher", "清除默认桌面", "已有默认桌面，请先清除", "没有默认桌面");
		defineSwitch("lock_home", "锁定Home键", "点击设为默认桌面", "请先清除默认桌面");
		defineSwitch("weather_switcher", "天气定位", "自动定位城市", "不定位");

		ListSetting unlockAnim = new ListSetting();
		define(unlockAnim, "unlock_anim", "解锁动画");
		for (int i = 1; i <= 5; i++) {
			unlockAnim.addOption("动画" + i);
		}
		// Stored as an int index into the five options, 0 when unset.
		unlockAnim.setValue(prefs.getInt("unlock_anim", 0));

		defineSecret("lock_pattern", "设置图案密码");
		defineSecret("lock_password", "设置数字密码");
		defineText("weather_city", "天气城市");
		StringSetting launcher = defineText("set_launcher", "设置默认桌面");
		// Shows the saved label: saveLabel("set_launcher", name) stores set_launcher_label, which
		// is read back here on the next start.
		launcher.setFormat(prefs.getString("set_launcher_label", ""));

		FixedSetting lockHome = new FixedSetting();
		define(lockHome, "lock_home_switcher", "Home键设置");
		lockHome.setFormat("设置Home键锁屏");
	}

	public static synchronized SettingsStore getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsStore(context.getApplicationContext());
		}
		return instance;
	}

	private void define(Setting setting, String key, String title) {
		setting.setKey(key);
		setting.setTitle(title);
		settings.put(key, setting);
	}

	private void defineSwitch(String key, String title, String trueText, String falseText) {
		BooleanSetting setting = new BooleanSetting();
		define(setting, key, title);
		setting.setTrueText(trueText);
		setting.setFalseText(falseText);
		// Missing keys read as false, the same default as getBoolean.
		setting.setValue(prefs.getBoolean(key, false));
	}

	private StringSetting defineText(String key, String title) {
		StringSetting setting = new StringSetting();
		define(setting, key, title);
		setting.setValue(prefs.getString(key, ""));
		return setting;
	}

	// A row for a secret shows a fixed text, never the secret itself.
	private void defineSecret(String key, String title) {
		defineText(key, title).setFormat("点击设置");
	}

	public Setting getSetting(String key) {
		return settings.get(key);
	}

	/**
	 * Reads preferences directly, not the cached Setting; the defaults are false, empty text and
	 * 0.
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
		changed(key, value);
	}

	public void putBoolean(String key, boolean value) {
		setBoolean(key, value);
	}

	public void setString(String key, String value) {
		prefs.edit().putString(key, value).commit();
		changed(key, value);
	}

	public void putString(String key, String value) {
		setString(key, value);
	}

	public void setInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
		changed(key, value);
	}

	/** Stores a value, such as a launcher's package name, whose label is shown in its row. */
	public void saveValue(String key, String value) {
		setString(key, value);
	}

	public void saveLabel(String key, String label) {
		prefs.edit().putString(key + "_label", label).commit();
		Setting setting = settings.get(key);
		if (setting != null) {
			setting.setFormat(label);
		}
		// A null value tells changed to leave the row's value alone, so only the label and the
		// broadcast change.
		changed(key, null);
	}

	private void changed(String key, Object value) {
		Setting setting = settings.get(key);
		// Only ValueSetting rows take the new value; other kinds and unknown keys still trigger
		// the broadcast.
		if (value != null && setting instanceof ValueSetting) {
			((ValueSetting) setting).setValue(value);
		}
		Intent intent = new Intent("action_settings_refresh");
		intent.putExtra("key_settings_refresh", key);
		// Setting the package limits delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** Deletes everything inside dirPath (sub-folders included) whose name ends with ext, or all of it when ext is null. */
	public static void clear(Context context, String dirPath, String ext) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// With ext null, a folder is emptied first and then deleted, because File.delete fails
			// on a non-empty folder; with an ext, folders are kept.
			if (file.isDirectory()) {
				clear(context, file.getPath(), ext);
				if (ext == null) {
					file.delete();
				}
			} else if (ext == null || file.getName().endsWith(ext)) {
				file.delete();
			}
		}
	}

	/** Deletes the files directly in dirPath whose name ends with ext. */
	public static void deleteByExtension(Context context, String dirPath, String ext) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Not recursive, and matching is by name ending, so ext "small.jpg" also matches
			// "xsmall.jpg".
			if (file.isFile() && file.getName().endsWith(ext)) {
				file.delete();
			}
		}
	}
}
