/*
 * Background thread that unpacks each bundled asset whose name ends in "zip" into the resource
 * storage area. It reads that folder's description.xml into a CommonResource, marks the resource
 * as an already downloaded asset and posts it to the ScreenResourceManager singleton. After the
 * loop it asks the controller to load local resources. An IOException from listing, extracting or
 * parsing broadcasts a local-load failure instead and skips that call, but resources posted before
 * the failure stay posted.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.res.AssetManager;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.zip.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class AssetLoadThread extends Thread{
    private final Context context;
    private ScreenContentManager controller;

    AssetLoadThread(ScreenContentManager callback, Context context) {
        controller = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AssetManager assetManager = context.getResources().getAssets();
            String[] assetNames = assetManager.list("");
            for (int i = 0; i < assetNames.length; i++) {
                // The test is a plain suffix match on "zip", while the later replace strips only
                // ".zip" from the name.
                if (assetNames[i].endsWith("zip")) {
                    File file = new File(assetNames[i]);
                    CommonResource resource = new CommonResource();
                    resource.setResourceId(file.getName().replace(".zip", ""));
                    // The folder the asset is extracted into is the zip path with "<id>.zip"
                    // removed. For example, asset "rain.zip" gets id "rain", and a zip path
                    // ".../rain/rain.zip" gives ".../rain/". description.xml and live.zip are then
                    // looked up under it.
                    String descriptionPath = ResourcePaths.getZipPath(resource, controller.context).replace(resource.getResourceId() + ".zip", "");
                    ZipUtil.extractAssets(controller.context, descriptionPath, "assets/" + file.getName());
                    // parseResource returns a new object, so the id is passed in again and the
                    // fields set below override whatever the XML supplied.
                    resource = ShareManager.parseResource(new FileInputStream(new File(descriptionPath + "description.xml")), resource.getResourceId());
                    // The small-image path is the big-image flat path with "ttfs" swapped for
                    // "jpg".
                    resource.setResourceSmallPath(ResourcePaths.getBigImageFlatPath(resource, controller.context).replace("ttfs", "jpg"));
                    resource.setIsAssets(true);
                    resource.setResourceCanUse("downloaded");
                    resource.setResourcePath(descriptionPath + "live.zip");
                    ScreenResourceManager.getInstance(controller.context).postNewResource(resource);
                }
            }
            controller.loadLocalResources();
        } catch (IOException e) {
            controller.broadcastState("local_screen_err_resource_loaded", "本地文件加载失败", null);
            e.printStackTrace();
        }
    }
}
