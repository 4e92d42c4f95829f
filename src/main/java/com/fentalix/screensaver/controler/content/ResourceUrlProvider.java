/*
 * Builds the content server's request URLs from manifest meta-data and reports a "no update"
 * result. Every builder starts from getServer's value and appends a page number and page size. The
 * three download variants also add userId=0 and the "core" meta-data as codeVersion. A failed
 * package lookup makes a builder return null.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fentalix.screensaver.controler.util.UpdateResultListener;

public class ResourceUrlProvider implements UpdateResultListener {
    /**
     * Stays null with the public constructor, so onResult with false would then throw.
     */
    private ScreenContentManager controller;

    public ResourceUrlProvider() {
    }

    ResourceUrlProvider(ScreenContentManager screenContentManager) {
        this.controller = screenContentManager;
    }

    /**
     * codeVersion is the integer meta-data "core" read with GET_META_DATA; if
     * the package lookup fails, the method returns null.
     */
    public static String buildDownloadUrl(int pageNum, int pageSize, Context context) {
        String url = null;
        try {
            // With server "S", page 1, size 20 and core 7, this gives
            // "S/GetDownload.xml?pageNum=1&packNumForOnePage=20&userId=0&codeVersion=7". If
            // "server" is absent, string concatenation writes "null" as the prefix.
            url = getServer(context) + "/GetDownload.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&userId=0&codeVersion=" + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same as the plain download URL plus a classId filter. Type "3", page 2, size 10 and core 5
     * give ".../GetDownload.xml?pageNum=2&packNumForOnePage=10&userId=0&codeVersion=5&classId=3".
     */
    public static String buildClassDownloadUrl(String typeId, int pageNum, int pageSize, Context context) {
        String url = null;
        try {
            url = getServer(context) + "/GetDownload.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&userId=0&codeVersion=" + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core") + "&classId=" + typeId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same parameters as the plain download URL, aimed at GetHotDownload.xml.
     */
    public static String buildHotDownloadUrl(int pageNum, int pageSize, Context context) {
        String url = null;
        try {
            url = getServer(context) + "/GetHotDownload.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize + "&userId=0&codeVersion=" + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String buildImageListUrl(int pageNum, int pageSize, Context context) {
        String url = null;
        try {
            // The looked-up value is discarded; its only effect is that a lookup failure leaves
            // the URL null.
            context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core");
            // The image list carries no userId or codeVersion, only paging.
            url = getServer(context) + "/GetDownloadImgs.xml?pageNum=" + pageNum + "&packNumForOnePage=" + pageSize;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The content server's base address, the manifest meta-data "server"; null if the package
     * lookup fails.
     */
    public static String getServer(Context context) {
        try {
            // getString returns null when the "server" key is absent, so callers can receive null
            // without an exception.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("server");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onResult(boolean result) {
        // Only a false result produces a broadcast; true is ignored.
        if (!result) {
            this.controller.broadcastState("screen_no_update", (String) null, "不需要更新");
        }
    }
}
