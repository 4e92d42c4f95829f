/*
 * Download callback for a CommonResource zip, whose task key must be that resource. onComplete
 * marks it "downloading" and broadcasts a start state, and onProgress stores the percentage and
 * broadcasts it. onData on success sets progress 100 and "downloaded", rewrites the resource's
 * description.xml from its metadata, broadcasts that the zip loaded and posts the resource to the
 * manager's downloaded list. On failure it resets to "undownloaded" and broadcasts an error.
 * prepareResourceFiles is a static helper that ResourceLoadThread calls to repack and unzip a
 * resource into the browser directory.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.controler.tools.zip.ShareContentBuilder;
import com.fentalix.controler.tools.zip.ZipUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlSerializer;

public class ResourceDownloadListener implements DownloadCallback {
    private ScreenContentManager controller;

    /**
     * With this constructor the controller stays null, so the instance callbacks would throw if
     * invoked; only the static helper is usable.
     */
    public ResourceDownloadListener() {
    }

    ResourceDownloadListener(ScreenContentManager screenContentManager) {
        this.controller = screenContentManager;
    }

    /**
     * The work runs only when controlPath is missing or no background is given. It packs the zip
     * with ShareContentBuilder into "sc.zip" beside it, using the manifest meta-data "keyword". It
     * then clears any existing output through SettingsStore, unzips sc.zip into outPath and
     * finally creates controlPath. That directory acts as a marker, so a later call with a
     * background skips the work. Only NameNotFoundException is caught.
     */
    public static void prepareResourceFiles(Context context, String zipPath, String outPath, String controlPath, BgResource bgResource) {
        File f = new File(controlPath);
        if (!f.exists() || bgResource == null) {
            try {
                // Everything before the last "/" is the folder: ".../res/a.zip" gives dir
                // ".../res" and z ".../res/sc.zip". A path with no "/" makes substring throw, and
                // a null path throws NullPointerException.
                String dir = zipPath.substring(0, zipPath.lastIndexOf("/"));
                String z = zipPath.substring(0, zipPath.lastIndexOf("/")) + "/sc.zip";
                ShareContentBuilder.pack(context, zipPath, dir, z, context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("keyword"));
                File oFile = new File(outPath);
                if (oFile.exists()) {
                    SettingsStore.clear(context, outPath, null);
                    oFile.delete();
                }
                ZipUtil.unzip(z, outPath, null);
                // mkdir creates only the last path level, so the marker appears only if its parent
                // already exists.
                f.mkdir();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onData(int statusCode, TaskInfo task, InputStream data) {
        CommonResource resource = (CommonResource) task.key;
        // 0 is the success status; every other value takes the failure branch.
        if (statusCode == 0) {
            resource.setProgress(100);
            resource.setResourceCanUse("downloaded");
            String descriptionPath = ResourcePaths.getDescriptionPath(resource, this.controller.context);
            File descriptionFile = new File(descriptionPath);
            // The old description is deleted and recreated, so the file holds only this write and
            // not a merge.
            if (descriptionFile.exists()) {
                descriptionFile.delete();
            }
            try {
                descriptionFile.createNewFile();
                    FileWriter writer = new FileWriter(descriptionFile);
                    // Each field goes into an attribute of its own empty element inside the root
                    // "sub". The element and attribute names are kept exactly as written, because
                    // whatever reads description.xml looks them up by these names.
                    XmlSerializer serializer = Xml.newSerializer();
                    serializer.setOutput(writer);
                    serializer.startDocument("utf-8", Boolean.valueOf(true));
                    serializer.startTag(null, "sub");
                    serializer.startTag(null, "prjocet");
                    serializer.attribute(null, "name", resource.getResourceTitle());
                    serializer.attribute(null, "icon_title", resource.getResourceTitle());
                    serializer.endTag(null, "prjocet");
                    serializer.startTag(null, "author");
                    serializer.attribute(null, "authorname", resource.getResourceAuthor());
                    serializer.endTag(null, "author");
                    serializer.startTag(null, "secretword");
                    // With no resource name the "key" attribute is left out and "secretword" is
                    // written empty.
                    if (resource.getResourceName() != null) {
                        serializer.attribute(null, "key", resource.getResourceName());
                    }
                    serializer.endTag(null, "secretword");
                    serializer.startTag(null, "integral");
                    // Ints are written as decimal text, for example a pay point of 5 becomes "5".
                    serializer.attribute(null, "paypoint", String.valueOf(resource.getPayPoint()));
                    serializer.endTag(null, "integral");
                    serializer.startTag(null, "version");
                    serializer.attribute(null, "workversion", resource.getVersion());
                    serializer.endTag(null, "version");
                    serializer.startTag(null, "capacity");
                    serializer.attribute(null, "worksize", resource.getResourceSize());
                    serializer.endTag(null, "capacity");
                    serializer.startTag(null, "lasttime");
                    serializer.attribute(null, "modification", resource.getLastOperationTime());
                    serializer.endTag(null, "lasttime");
                    serializer.startTag(null, "download");
                    serializer.attribute(null, "time", String.valueOf(resource.getDownloadPoint()));
                    serializer.endTag(null, "download");
                    serializer.startTag(null, "websitetype");
                    serializer.attribute(null, "resourcetype", resource.getResourceType());
                    serializer.endTag(null, "websitetype");
                    serializer.startTag(null, "bgstyle");
                    serializer.attribute(null, "stylechange", String.valueOf(resource.getBgChangeStyle()));
                    serializer.endTag(null, "bgstyle");
                    serializer.endTag(null, "sub");
                    serializer.endDocument();
                    serializer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // The broadcast carries the resource id and type so listeners can tell which item
            // finished.
            this.controller.broadcastState("screen_resource_zip_loaded", resource.getResourceId(), resource.getResourceType());
            ScreenResourceManager.getInstance(this.controller.context).postDownloadedResource(resource);
        }
        else {
            // The progress value is left as it was on failure; only the usable state changes.
            resource.setResourceCanUse("undownloaded");
            this.controller.broadcastState("screen_err_bitmap_loaded", resource.getResourceId(), resource.getResourceType());
        }
    }

    @Override
    public final void onComplete(TaskInfo task) {
        // This is the point where the resource is marked "downloading" and the start state is
        // broadcast.
        CommonResource resource = (CommonResource) task.key;
        resource.setResourceCanUse("downloading");
        this.controller.broadcastState("screen_resource_load_start", resource.getResourceId(), null);
    }

    @Override
    public final void onProgress(TaskInfo task, int progress) {
        CommonResource resource = (CommonResource) task.key;
        resource.setProgress(progress);
        // The percentage is sent as text, for example 42 becomes "42", and is also kept on the
        // resource for later readers.
        this.controller.broadcastState("screen_resource_load_progress", resource.getResourceId(), String.valueOf(progress));
    }
}
