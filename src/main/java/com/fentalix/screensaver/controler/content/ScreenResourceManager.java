/*
 * Process-wide store of resource data shared by loaders and UI: resources by id, lists for all,
 * hot, classified, downloaded and top resources, groups, per-group lists and backgrounds. Worker
 * threads hand items over through the post methods, which queue task objects on a Handler bound to
 * the main looper, so those changes land on the main thread in posting order. addBgResource and
 * the setters change state directly on the caller's thread. clearAll empties everything, cancels
 * queued downloads and drops the singleton, so the next getInstance builds a fresh store.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.fentalix.controler.tools.download.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScreenResourceManager {
    private static ScreenResourceManager instance;
    HashMap resourceById;
    ArrayList allResources;
    ArrayList hotResources;
    ArrayList classifiedResources;
    private ArrayList groups;
    private HashMap resourcesByGroup;
    ArrayList downloadedResources;
    ArrayList topResources;
    private ArrayList bgResources;
    private Handler mainHandler;

    /**
     * Leaves every collection and the handler null; only the private constructor, used by
     * getInstance, initialises them.
     */
    public ScreenResourceManager() {
    }

    private ScreenResourceManager(Context context) {
        this.resourceById = new HashMap();
        this.allResources = new ArrayList();
        this.hotResources = new ArrayList();
        this.classifiedResources = new ArrayList();
        this.groups = new ArrayList();
        this.resourcesByGroup = new HashMap();
        this.downloadedResources = new ArrayList();
        this.topResources = new ArrayList();
        this.bgResources = new ArrayList();
        // Posted tasks run on the main thread because the handler is tied to the main looper.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Creation is lazy and unsynchronized; only the first caller's context is used, and later
     * contexts are ignored.
     */
    public static ScreenResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenResourceManager(context);
        }
        return instance;
    }

    public static void logTag(Object classObj, String str) {
        Log.i("screen saver", classObj.getClass().getSimpleName() + "-" + str);
    }

    /**
     * Linear search over the groups that returns the first match, or null; a null typeId throws.
     */
    public final ScreenGroup findGroupByTypeId(String typeId) {
        for (int i = 0; i < this.groups.size(); i++) {
            if (typeId.equals(((ScreenGroup) this.groups.get(i)).getTypeId())) {
                return (ScreenGroup) this.groups.get(i);
            }
        }
        return null;
    }

    public final ArrayList getTopResources() {
        return this.topResources;
    }

    /**
     * A group with no list gets an empty one stored on first access, so the returned list can be
     * filled and is seen by later callers. Lookup depends on ScreenGroup's equals and hashCode.
     */
    public final ArrayList getResourcesForGroup(ScreenGroup group) {
        if (this.resourcesByGroup.get(group) == null) {
            this.resourcesByGroup.put(group, new ArrayList());
        }
        return (ArrayList) this.resourcesByGroup.get(group);
    }

    public final void postBgResource(BgResource bgResource) {
        this.mainHandler.post(new UpdateBgResourceTask(this, bgResource));
    }

    public final void postNewResource(CommonResource resource) {
        this.mainHandler.post(new AddRecommendResourceTask(this, resource));
    }

    public final void removeDownloaded(CommonResource resource, Context context) {
        // A null resource does nothing. Entries are matched by resource id, and each match is set
        // to "undownloaded" with its small picture pointed at the local small-image path before
        // removal.
        if (resource != null) {
            // The index steps back after a removal, so an element that directly follows a match
            // is checked too.
            for (int i = 0; i < this.downloadedResources.size(); i++) {
                if (((CommonResource) this.downloadedResources.get(i)).getResourceId().equals(resource.getResourceId())) {
                    ((CommonResource) this.downloadedResources.get(i)).setResourceCanUse("undownloaded");
                    ((CommonResource) this.downloadedResources.get(i)).setSmallPicture(ResourcePaths.getSmallImagePath(resource, context));
                    this.downloadedResources.remove(i);
                    i--;
                }
            }
        }
    }

    public final void putResourceIfAbsent(String resourceId, CommonResource resource) {
        // The first resource stored for an id is kept; later ones with the same id are ignored.
        if (this.resourceById.get(resourceId) == null) {
            this.resourceById.put(resourceId, resource);
        }
    }

    public final void setHotResources(ArrayList hotResources) {
        // The setters replace the reference, so lists obtained earlier from the getters are no
        // longer the ones this store holds.
        this.hotResources = hotResources;
    }

    public final void setResourcesByGroup(HashMap resourcesByGroup) {
        this.resourcesByGroup = resourcesByGroup;
    }

    public final ArrayList getBgResources() {
        return this.bgResources;
    }

    public final void addBgResource(BgResource resource) {
        // Unlike the post methods, this adds immediately on the calling thread.
        this.bgResources.add(resource);
    }

    public final void postClassifiedResource(CommonResource resource) {
        this.mainHandler.post(new MergeScreenResourceTask(this, resource));
    }

    public final void postGroupResource(String groupId, CommonResource resource) {
        this.mainHandler.post(new AddGroupResourceTask(this, groupId, resource));
    }

    public final void setClassifiedResources(ArrayList classifiedResources) {
        this.classifiedResources = classifiedResources;
    }

    public final HashMap getResourceMap() {
        return this.resourceById;
    }

    public final void postHotResource(CommonResource resource) {
        this.mainHandler.post(new MergeTopicResourceTask(this, resource));
    }

    public final void setDownloadedResources(ArrayList downloadedResources) {
        this.downloadedResources = downloadedResources;
    }

    public final ArrayList getGroups() {
        return this.groups;
    }

    public final void postDownloadedResource(CommonResource resource) {
        this.mainHandler.post(new AddDownloadedResourceTask(this, resource));
    }

    final void setAllResources(ArrayList allResources) {
        this.allResources = allResources;
    }

    public final ArrayList getClassifiedResources() {
        return this.classifiedResources;
    }

    public final void setTopResources(ArrayList topResources) {
        this.topResources = topResources;
    }

    public final ArrayList getHotResources() {
        // Logs the list size each time the hot list is read.
        Log.i("", "测试获取最热" + this.hotResources.size());
        return this.hotResources;
    }

    public final void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public final ArrayList getAllResources() {
        return this.allResources;
    }

    public final HashMap getResourcesByGroupMap() {
        return this.resourcesByGroup;
    }

    public final ArrayList getDownloadedResources() {
        return this.downloadedResources;
    }

    public final void clearAll() {
        this.groups.clear();
        // Per-group lists are emptied before the map is cleared, so lists that callers still hold
        // are emptied too.
        for (Map.Entry entry : (Set<Map.Entry>) this.resourcesByGroup.entrySet()) {
            ArrayList list = (ArrayList) entry.getValue();
            if (list != null) {
                list.clear();
            }
        }
        // This loop reads each value without using it and has no effect on state.
        for (Map.Entry entry2 : (Set<Map.Entry>) this.resourceById.entrySet()) {
            entry2.getValue();
        }
        this.resourcesByGroup.clear();
        this.downloadedResources.clear();
        this.bgResources.clear();
        this.topResources.clear();
        this.hotResources.clear();
        this.classifiedResources.clear();
        this.allResources.clear();
        this.resourceById.clear();
        // Download tasks still queued are cancelled, so no callback adds items to the emptied
        // store afterwards.
        TaskQueue.getInstance().cancelAll();
        // Dropping the singleton makes the next getInstance build a new store; this object still
        // works with empty collections for anyone who kept a reference.
        instance = null;
    }
}
