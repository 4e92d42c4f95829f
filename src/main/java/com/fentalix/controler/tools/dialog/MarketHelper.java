/*
 * Finds which app-store apps are installed and ranks them by weights read from the share
 * configuration. A lazily created singleton runs initMarkets once. That method queries activities
 * declaring the APP_MARKET category, matches each package against nine fixed package names, and
 * files each match under its configured primary and fallback weights in two TreeMaps.
 * getPrimaryPackage and getFallbackPackage then return the package with the lowest non-zero
 * weight. Static helpers for metadata, files, network and screen width sit alongside and share no
 * state with it.
 */
package com.fentalix.controler.tools.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.util.EncodingUtils;

import com.fentalix.controler.tools.share.config.ChannelTable;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;

/**
 * 包管理类，单例
 */
public class MarketHelper {
    /**
     * Both maps are TreeMaps keyed by Integer weight, so iteration starts from the smallest key; a
     * second market registered with the same weight replaces the first.
     */
    private Map primaryMarkets; // 首选(一组key=>package映射, key的大小和市场权重成反比，即key越小，市场的权重越大)
    private Map fallbackMarkets; // 降级
    private Context context;

    /**
     * Holds the first instance. The Context passed to that first getInstance call is kept, and the
     * arguments of later calls are ignored.
     */
    private static MarketHelper instance;

    public MarketHelper() {
    }

    /**
     * Counts non-overlapping matches by restarting the search just past each hit: "aaaa" with "aa"
     * gives 2, not 3. Null or empty inputs return 0; this also keeps an empty needle from looping
     * forever, since each match would advance by zero.
     */
    public static int countOccurrences(String haystack, String needle) {
        if (haystack == null || haystack.length() == 0 || needle == null || needle.length() == 0) {
            return 0;
        }

        int count = 0;
        int start = 0;

        while ((start = haystack.indexOf(needle, start)) != -1) {
            count++;
            start += needle.length();
        }

        return count;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    private MarketHelper(Context context) {
        this.context = context;
        this.initMarkets();
    }

    /**
     * 获取本类的一个实例，即单例模式
     */
    public static MarketHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MarketHelper(context);
        }
        return instance;
    }

    /**
     * 读取applicaton中对应key的值
     */
    public static String readMetaData(Context context, String key) {
        String msg = null;
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);

            // A string value is used when present. Otherwise the key is read as an int, and
            // Bundle.getInt returns 0 for a missing key, so an absent key yields "0". Any
            // exception, including absent metadata, gives null.
            msg = ai.metaData.getString(key);
            if (msg == null) {
                msg = Integer.toString(ai.metaData.getInt(key));
            }
        } catch (Exception e) {
            msg = null;
        }
        return msg;
    }

    /**
     * 以UTF-8读取一个文件内容
     */
    public static String readFile(String file) {
        String result = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            String encoding = "UTF-8";
            // The whole buffer is decoded as UTF-8; on any exception the stack trace is printed
            // and null is returned.
            result = EncodingUtils.getString(buf, encoding);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks up slot i in the configured primary and fallback tables. A null entry means the market
     * is not used in that role, and a non-null entry becomes its weight key.
     */
    private void registerMarket(ChannelTable channels, int i, MarketInfo marketinfo) {
        Integer primary = (Integer) channels.getPrimaryMarkets().get(i);
        if (primary != null) {
            this.primaryMarkets.put(primary, marketinfo);
        }

        Integer fallback = (Integer) channels.getFallbackMarkets().get(i);
        if (fallback != null) {
            this.fallbackMarkets.put(fallback, marketinfo);
        }
    }

    /**
     * 写文件
     */
    public static boolean writeFile(String filename, String text, boolean append) {

        try {
            File checkfile = new File(filename);
            File prefile = new File(checkfile.getParent());

            // Parent directories and the empty file are created only when the file does not exist
            // yet; append then decides whether existing text is kept or replaced.
            if (!checkfile.exists()) {
                prefile.mkdirs();
                checkfile.createNewFile();
            }
            FileWriter writer = new FileWriter(filename, append);
            writer.write(text);
            writer.close();
            return true;
        } catch (IOException e) {
            // Any IOException, from creating or from writing, is reported as false.
            return false;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports an active network, whatever its type.
        return connectivity.getActiveNetworkInfo() != null;
    }

    /**
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        // Raw width, in pixels, of the default display.
        return mDisplay.getWidth();
    }

    /**
     * 获取手机上的市场，并按配置登记
     */
    private void initMarkets() {
        this.primaryMarkets = new TreeMap();
        this.fallbackMarkets = new TreeMap();

        // 读取配置好的市场信息（如果某个市场不在配置文件中，则此市场永远不被使用）
        ChannelTable channels = ShareConfigParser.loadShareConfig(this.context);
        // Indices 1 to 9 passed to registerMarket below tie each of these packages to its slot in
        // the configuration tables.
        MarketInfo qh = new MarketInfo(this, "com.qihoo.appstore");
        MarketInfo hp = new MarketInfo(this, "com.hiapk.marketpho");
        MarketInfo tencent = new MarketInfo(this, "com.tencent.android.qqdownloader");
        MarketInfo gfan = new MarketInfo(this, "com.mappn.gfan");
        MarketInfo wdjp = new MarketInfo(this, "com.wandoujia.phoenix2");
        MarketInfo baidu = new MarketInfo(this, "com.baidu.appsearch");
        MarketInfo anZHi = new MarketInfo(this, "cn.goapk.market");
        MarketInfo yyh = new MarketInfo(this, "com.yingyonghui.market");
        MarketInfo google = new MarketInfo(this, "com.android.vending");
        // 检索手机上的市场
        PackageManager pm = this.context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        // Only installed activities declaring the app-market category are returned, so a market
        // missing from the device is never registered.
        intent.addCategory("android.intent.category.APP_MARKET");

        for (Iterator iterator = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .iterator(); iterator.hasNext();) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String packagename = activityInfo.packageName;
            // Each installed package is compared against all nine names. A package that appears in
            // several results re-registers under the same keys, which leaves the maps unchanged.
            if (packagename.equals(qh.packageName)) {
                this.registerMarket(channels, 1, qh);
            }
            if (packagename.equals(hp.packageName)) {
                this.registerMarket(channels, 2, hp);
            }
            if (packagename.equals(tencent.packageName)) {
                this.registerMarket(channels, 3, tencent);
            }
            if (packagename.equals(gfan.packageName)) {
                this.registerMarket(channels, 4, gfan);
            }
            if (packagename.equals(wdjp.packageName)) {
                this.registerMarket(channels, 5, wdjp);
            }
            if (packagename.equals(baidu.packageName)) {
                this.registerMarket(channels, 6, baidu);
            }
            if (packagename.equals(anZHi.packageName)) {
                this.registerMarket(channels, 7, anZHi);
            }
            if (packagename.equals(yyh.packageName)) {
                this.registerMarket(channels, 8, yyh);
            }
            if (packagename.equals(google.packageName)) {
                this.registerMarket(channels, 9, google);
            }

        }
    }

    /**
     * Walks the ascending TreeMap and returns the first entry whose key is not 0, so weight 0
     * means disabled. Example: {0: A, 2: B, 5: C} returns B's package, while {0: A} or an empty
     * map returns null.
     */
    public final String getFallbackPackage() {
        if (fallbackMarkets.size() != 0) {
            Iterator iterator = fallbackMarkets.entrySet().iterator();
            Map.Entry entry = null;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                entry = (Map.Entry) iterator.next();
            } while ((((Integer) entry.getKey()).intValue()) == 0);

            return ((MarketInfo) entry.getValue()).packageName;
        }
        return null;
    }

    /**
     * Same rule as getFallbackPackage, applied to the primary map: the lowest non-zero weight
     * wins.
     */
    public final String getPrimaryPackage() {
        if (primaryMarkets.size() != 0) {
            Iterator iterator = primaryMarkets.entrySet().iterator();
            Map.Entry entry = null;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                entry = (Map.Entry) iterator.next();
            } while ((((Integer) entry.getKey()).intValue()) == 0);

            return ((MarketInfo) entry.getValue()).packageName;
        }
        return null;
    }

}
