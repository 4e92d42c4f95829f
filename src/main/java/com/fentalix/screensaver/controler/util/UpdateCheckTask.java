/*
 * Background job run by UpdateChecker that compares the manifest's integer "update" meta-data with
 * the number in the dasi element of apkVersion.xml on the server from ResourceUrlProvider. A
 * larger server number opens the server's share page and reports true to the checker's listener;
 * otherwise it reports false. A fetch or parse failure broadcasts check_updata_failed and leaves
 * the server number at 0.
 */
package com.fentalix.screensaver.controler.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.ResourceUrlProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class UpdateCheckTask implements Runnable {
    private UpdateChecker checker;
    private final Context context;
    UpdateCheckTask(UpdateChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }
    
    @Override
    public final void run() {
        // 首先从AndroidManifest.xml获得当前MetaData
        int localLeastUpdate = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            localLeastUpdate = metaData.getInt("update");
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        
        // Stays 0 unless a dasi value is parsed, so a failed download never counts as newer than a
        // non-negative local value.
        int value = 0;
        String server = ResourceUrlProvider.getServer(context);
        try {
            URL updateUrl = new URL(server + "/file/downloadXml/apkVersion.xml");
            InputStream is = (InputStream) updateUrl.getContent();
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(is, "utf-8");               //设置输入流  并指明编码方式

            // Walks every event; each dasi start tag overwrites value, so the last one in the file
            // wins.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("dasi".equals(parser.getName())) {
                        // A non-numeric body throws NumberFormatException, which the general
                        // Exception branch below catches.
                        value = Integer.parseInt(parser.nextText());
                    }
                    break;
                }
                parser.next();
            }
        } catch (MalformedURLException e) {
            context.sendBroadcast(new Intent("check_updata_failed"));
            e.printStackTrace();
        } catch (IOException e) {
            context.sendBroadcast(new Intent("check_updata_failed"));
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            context.sendBroadcast(new Intent("check_updata_failed"));
            e.printStackTrace();
        }catch (Exception e) {
            context.sendBroadcast(new Intent("check_updata_failed"));
        }
        
        // Example: local 3 and server 5 opens the page and reports true; equal values such as 5
        // and 5 report false.
        if (value > localLeastUpdate) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required when starting an activity from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(server + "/shareApk.html?source=weibo"));
            context.startActivity(intent);
            // The callback runs on this worker thread, not the UI thread; with no listener the
            // result is dropped.
            if(checker.listener != null){
                checker.listener.onResult(true);
            }
        }else{
            if(checker.listener != null){
                checker.listener.onResult(false);
            }
        }
    }
}
