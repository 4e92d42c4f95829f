/*
 * Saves the ScreenResourceManager's lists into a Bundle and rebuilds them from one. saveState
 * stores each resource once as a Parcelable under its own id and each list as a list of ids.
 * restoreState first puts the resources back into the manager, then maps every id list onto the
 * manager's instances and hands the lists back, so a resource in several lists stays one object.
 * The singleton keeps the context from its first getInstance call.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ScreenContentCache {
	private static ScreenContentCache instance = null;

	private HashMap resourceMap;
	private ArrayList screenList;
	private ArrayList topicList;
	private ArrayList groupList;
	private ArrayList groups;
	private HashMap groupResources;
	private ArrayList downloadedList;
	private ArrayList bgList;
	private Context context;

	/**
	 * Leaves every field null, context included; saveState and restoreState need the instance
	 * built by getInstance.
	 */
	public ScreenContentCache() {
	}

	private ScreenContentCache(Context context) {
		this.resourceMap = new HashMap();
		this.screenList = new ArrayList();
		this.topicList = new ArrayList();
		this.groupList = new ArrayList();
		this.groups = new ArrayList();
		this.groupResources = new HashMap();
		this.downloadedList = new ArrayList();
		this.bgList = new ArrayList();
		this.context = context;
	}

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static ScreenContentCache getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenContentCache(context);
		}
		return instance;
	}

	/**
	 * Keeps list order; a null list gives an empty list rather than null, so the bundle always
	 * receives a list.
	 */
	private static ArrayList<String> toIdList(ArrayList<CommonResource> resources) {
		ArrayList ids = new ArrayList();
		if (resources != null) {
			for (int i = 0; i < resources.size(); i++) {
				ids.add(resources.get(i).getResourceId());
			}
			return ids;
		}

		return ids;
	}

	/**
	 * Logs under tag "ww-ad" with the source's simple class name as prefix, e.g. a ScreenGroup
	 * source and message "x" give "ScreenGroup--x".
	 */
	public static void logInfo(Object source, String message) {
		String className = source.getClass().getSimpleName();
		Log.i("ww-ad", className + "--" + message);
	}

	public static void logError(Object source, String message) {
		String className = source.getClass().getSimpleName();
		Log.e("ww-ad", className + "--" + message);
	}

	/**
	 * The fields take references to the manager's collections; the bundle receives only ids plus
	 * the Parcelables they name.
	 */
	public final void saveState(Bundle bundle) {
		this.resourceMap = ScreenResourceManager.getInstance(this.context)
				.getResourceMap();
		this.groupResources = ScreenResourceManager
				.getInstance(this.context).getResourcesByGroupMap();
		this.screenList = ScreenResourceManager.getInstance(this.context)
				.getAllResources();
		this.topicList = ScreenResourceManager.getInstance(this.context)
				.getHotResources();
		this.groupList = ScreenResourceManager.getInstance(this.context)
				.getClassifiedResources();
		this.groups = ScreenResourceManager.getInstance(this.context)
				.getGroups();
		this.downloadedList = ScreenResourceManager.getInstance(this.context)
				.getDownloadedResources();
		this.bgList = ScreenResourceManager.getInstance(this.context)
				.getTopResources();

		// Keys: "-4" classified, "-3" hot, "-2" downloaded, "-6" all resources, "-5" groups, "-7"
		// top backgrounds, "-8" ids of every stored resource; restoreState reads the same keys.
		ArrayList groupIds = toIdList(this.groupList);
		ArrayList topicIds = toIdList(this.topicList);
		ArrayList downloadedIds = toIdList(this.downloadedList);
		ArrayList screenIds = toIdList(this.screenList);
		bundle.putStringArrayList("-4", groupIds);
		bundle.putStringArrayList("-3", topicIds);
		bundle.putStringArrayList("-2", downloadedIds);
		bundle.putStringArrayList("-6", screenIds);
		bundle.putParcelableArrayList("-5", this.groups);
		bundle.putParcelableArrayList("-7", this.bgList);

		ArrayList resourceIdList = new ArrayList();

		// Each group's list goes under its type id, e.g. "12" for id 12; groups with a null type
		// id get no entry.
		Set groupSet = this.groupResources.keySet();
		Iterator groupIterator = groupSet.iterator();
		while (groupIterator.hasNext()) {
			ScreenGroup group = (ScreenGroup) groupIterator.next();
			if ((group == null) || (group.getTypeId() == null))
				continue;
			bundle.putStringArrayList(group.getTypeId(),
					toIdList((ArrayList) this.groupResources.get(group)));
		}

		// Each resource is stored under its own id; the id list goes under "-8".
		Set resourceSet = this.resourceMap.keySet();
		Iterator idIterator = resourceSet.iterator();
		while (idIterator.hasNext()) {
			String id = (String) idIterator.next();
			resourceIdList.add(id);
			bundle.putParcelable(id,
					(Parcelable) this.resourceMap.get(id));
		}

		bundle.putStringArrayList("-8", resourceIdList);
	}

	/**
	 * Restores only into a manager whose downloaded list is empty; a null bundle or any downloaded
	 * entry makes this a no-op.
	 */
	public final void restoreState(Bundle data) {
		if ((data == null)
				|| (ScreenResourceManager.getInstance(this.context)
						.getDownloadedResources().size() != 0))
			return;
		// New lists are built here; the ones captured by saveState are not reused.
		this.screenList = new ArrayList();
		this.topicList = new ArrayList();
		this.groupList = new ArrayList();
		this.groupResources = new HashMap();
		this.downloadedList = new ArrayList();

		ArrayList groupIds = data.getStringArrayList("-4");
		ArrayList topicIds = data.getStringArrayList("-3");
		ArrayList downloadedIds = data.getStringArrayList("-2");
		ArrayList screenIds = data.getStringArrayList("-6");
		ArrayList bgPics = data.getParcelableArrayList("-7");
		ArrayList groups = data.getParcelableArrayList("-5");
		ArrayList resourceIds = data.getStringArrayList("-8");
		// Groups and top backgrounds are set first; the groups list also drives the per-group loop
		// at the end.
		ScreenResourceManager.getInstance(this.context).setGroups(groups);
		ScreenResourceManager.getInstance(this.context).setTopResources(bgPics);
		// Resources have to be in the manager before the id lists below are resolved; each id is
		// passed with the Parcelable stored under it.
		for (int i = 0; i < resourceIds.size(); i++) {
			ScreenResourceManager.getInstance(this.context)
					.putResourceIfAbsent((String) resourceIds.get(i),
							(CommonResource) data.getParcelable((String) resourceIds.get(i)));
		}

		// Re-read after insertion so lookups return whatever instance the manager now holds for
		// each id.
		this.resourceMap = ScreenResourceManager.getInstance(this.context)
				.getResourceMap();
		// Ids with no resource in the map are dropped, so a restored list can be shorter than the
		// saved one; the same holds for the lists that follow.
		for (Iterator idIterator = screenIds.iterator(); idIterator
				.hasNext();) {
			String resId = (String) idIterator.next();
			CommonResource res = (CommonResource) this.resourceMap.get(resId);
			if (res != null) {
				this.screenList.add(res);
			}
		}
		ScreenResourceManager.getInstance(this.context).setAllResources(this.screenList);

		for (Iterator idIterator = downloadedIds.iterator(); idIterator
				.hasNext();) {
			String resId = (String) idIterator.next();
			CommonResource res = (CommonResource) this.resourceMap.get(resId);
			if (res != null) {
				this.downloadedList.add(res);
			}
		}
		ScreenResourceManager.getInstance(this.context).setDownloadedResources(this.downloadedList);

		for (Iterator idIterator = groupIds.iterator(); idIterator
				.hasNext();) {
			String resId = (String) idIterator.next();
			CommonResource res = (CommonResource) this.resourceMap.get(resId);
			if (res != null) {
				this.groupList.add(res);
			}
		}
		ScreenResourceManager.getInstance(this.context).setClassifiedResources(this.groupList);

		for (Iterator idIterator = topicIds.iterator(); idIterator
				.hasNext();) {
			String resId = (String) idIterator.next();
			CommonResource res = (CommonResource) this.resourceMap.get(resId);
			if (res != null) {
				this.topicList.add(res);
			}
		}
		ScreenResourceManager.getInstance(this.context).setHotResources(this.topicList);

		// Each group's list is read under its type id, as written by saveState; a group whose
		// resources were never loaded has no list and stays unloaded.
		Iterator groupIterator = groups.iterator();
		while (groupIterator.hasNext()) {
			ScreenGroup group = (ScreenGroup) groupIterator.next();
			ArrayList resIds = data.getStringArrayList(group.getTypeId());
			if (resIds == null)
				continue;
			ArrayList list = new ArrayList();
			for (Iterator resIdIterator = resIds.iterator(); resIdIterator
					.hasNext();) {
				String resId = (String) resIdIterator.next();
				CommonResource res = (CommonResource) this.resourceMap.get(resId);
				if (res != null) {
					list.add(res);
				}
			}
			this.groupResources.put(group, list);
		}
		// Replaces the manager's group map as a whole; only groups whose id list was found are
		// keys.
		ScreenResourceManager.getInstance(this.context).setResourcesByGroup(this.groupResources);
	}
}
