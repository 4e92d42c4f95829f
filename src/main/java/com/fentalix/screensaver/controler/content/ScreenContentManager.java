/*
 * Serves as the process-wide entry point for screensaver content. It builds request URLs and
 * queues download tasks on the shared TaskQueue, with one long-lived callback per request kind. It
 * broadcasts state changes as Intents whose action is the state name. Cached lists live in
 * ScreenResourceManager, and local packages are scanned from the compress directory. getInstance
 * must run first so that context and handler are set; release clears the resource cache and drops
 * the singleton.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.download.TaskQueue;
import com.fentalix.controler.tools.util.BitmapUtil;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.screensaver.controler.util.UpdateChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * @Description: 屏幕类数据管理 目前主要负责下载屏幕类数据的下载、解析等工作
 */

public class ScreenContentManager {

	/**
	 * Application context, taken in the private constructor so the singleton does not keep an
	 * Activity alive.
	 */
	Context context;

	Handler handler;
	private static ScreenContentManager instance;

	/**
	 * Leaves context and handler unset; only the private constructor used by getInstance fills
	 * them in.
	 */
	public ScreenContentManager() {
	}

	private ScreenContentManager(Context context) {
		this.context = context.getApplicationContext();

		// 建立存放apply的目录
		ResourcePaths.getApplyDir(this.context);
		// 建立存放browser的目录
		ResourcePaths.getBroswerDir(this.context);
		handler = new Handler(context.getMainLooper());

	}

	/**
	 * Lazily creates the single instance on first call; later calls ignore their context argument.
	 * The null check is not synchronized.
	 */
	public static ScreenContentManager getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenContentManager(context);
		}
		return instance;
	}

	/**
	 * Turns entry names from the compress directory into downloaded CommonResources. Each non-null
	 * entry's name, with ".zip" removed, is the id; a placeholder resource with that id yields the
	 * zip path, whose directory holds description.xml. The parsed resource gets its small,
	 * big-preview and zip paths and is marked downloaded; an entry without description.xml is
	 * skipped. Returns null only when the array itself is null.
	 */
	private static ArrayList parseLocalResources(String[] tempPath,
			Context context) {

		if (tempPath != null) {
			ArrayList<CommonResource> newResources = new ArrayList<CommonResource>();
			for (int i = 0; i < tempPath.length; i++) {
				if (tempPath[i] != null) {
					String path = tempPath[i];
					File f = new File(path);
					String filename = f.getName();
					// Example: the entries "abc.zip" and "abc" both give the id "abc".
					String tempid = path.replace(".zip", "");
					CommonResource resource = new CommonResource();
					resource.setResourceId(tempid);
					// The last path segment of the zip path is cut off, so imPath ends with the
					// directory and its trailing slash.
					String thumbnailName = ResourcePaths.getZipPath(resource,
							context).substring(
							ResourcePaths.getZipPath(resource, context)
									.lastIndexOf("/") + 1,
							ResourcePaths.getZipPath(resource, context).length());
					String imPath = ResourcePaths.getZipPath(resource, context)
							.replace(thumbnailName, "");
					try {
						resource = ShareManager.parseResource(new FileInputStream(
								(new File(imPath + "description.xml"))), tempid);
						String smallPath = ResourcePaths.getSmallImagePath(
								resource, context);
						String bigPrePath = ResourcePaths.getBigImagePath(resource,
								context);

						String zipPath = ResourcePaths.getZipPath(resource,
								context);
						resource.setResourceSmallPath(smallPath);
						resource.setResourceBigPrePath(bigPrePath);
						resource.setResourcePath(zipPath);
						resource.setResourceCanUse("downloaded");
						newResources.add(resource);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

				}

			}
			return newResources;
		}
		return null;
	}

	/**
	 * Sends an Intent with the state as its action; the "id" and "value" extras are added only
	 * when non-null, so receivers must handle their absence.
	 */
	void broadcastState(String type, String id, String value) {
		Intent intent = new Intent();
		intent.setAction(type);
		if (id != null) {
			intent.putExtra("id", id);
		}
		if (value != null) {
			intent.putExtra("value", value);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * Field initializers run before the constructor body, so each callback receives this while
	 * context is still null; they only store the reference.
	 */
	private DownloadCallback groupCallback = new GroupListCallback(this);

	/**
	 * 获取组列表
	 */
	public void requestGroupList() {
		String url = ResourceUrlProvider.getServer(context) + "/GetClass.xml";
		TaskInfo info = new TaskInfo();
		info.key = "group";
		info.url = url;
		info.silent = true;
		TaskQueue.getInstance().enqueue(info, groupCallback);
	}

	// 封面和栏目关联列表的请求
	private DownloadCallback groupWallpaperCallback = new ResourceLoadCallback(
			this);

	/**
	 * Queues one page of a group's covers, keyed by the group code; the URL is built with a page
	 * size of 18.
	 */
	public void requestGroupWallpaper(String groupCode, int page, int pageSize) {
		String url = ResourceUrlProvider.buildClassDownloadUrl(groupCode, page,
				18, context);
		TaskInfo info = new TaskInfo();
		info.tag = "group_wallpaper";
		info.key = groupCode;
		info.url = url;
		info.silent = true;
		TaskQueue.getInstance().enqueue(info, groupWallpaperCallback);
	}

	public String getResourceDir() {
		return ResourcePaths.getMyselfImagePath(context);
	}

	public ArrayList getGroupResources(ScreenGroup group) {
		return ScreenResourceManager.getInstance(context)
				.getResourcesForGroup(group);

	}

	public ArrayList loadGroup(String typeid) {
		ScreenGroup group = ScreenResourceManager.getInstance(context)
				.findGroupByTypeId(typeid);
		return getGroupResources(group);
	}

	private DownloadCallback newCallback = new NewResourceCallback(this);

	// 最新的列表请求
	public void requestNewList(int start, int count) {
		// start is the offset into the list; the URL uses 18 items per page, as the hot and
		// background lists also do.
		String url = ResourceUrlProvider.buildDownloadUrl(start, 18, context);
		TaskInfo info = new TaskInfo();
		info.key = "new";
		info.url = url;
		info.silent = true;
		TaskQueue.getInstance().enqueue(info, newCallback);
	}

	private DownloadCallback hotCallback = new HotResourceCallback(this);

	public void requestHotList(int start, int count) {
		String url = ResourceUrlProvider.buildHotDownloadUrl(start, 18, context);
		TaskInfo info = new TaskInfo();
		info.key = "hot";
		info.url = url;
		info.silent = true;
		TaskQueue.getInstance().enqueue(info, hotCallback);
	}

	/**
	 * Returns the decoded small image, or null when it is not on disk yet. In that case the image
	 * is queued at priority 1 to be saved at the same path, and smallPreloadCallback handles the
	 * result, so a later call can find it.
	 */
	public Bitmap loadSmallBitmap(CommonResource resource, int width, int height) {
		Bitmap bitmap = BitmapUtil.decodeFile(
				resource.getResourceSmallPath(), width, height);

		if (bitmap == null) {
			// 立即开始幕后下载
			TaskInfo info = new TaskInfo();
			info.tag = "wallpaper_l_pre";
			info.key = resource;
			info.url = resource.getSmallPicture();
			info.silent = true;
			info.savePath = resource.getResourceSmallPath();
			// 设置为优先下载
			info.priority = 1;
			TaskQueue.getInstance().enqueue(info, smallPreloadCallback);

		}
		return bitmap;
	}

	public ArrayList getHotResources() {
		return ScreenResourceManager.getInstance(context).getHotResources();
	}

	public ArrayList getTopResources() {
		return ScreenResourceManager.getInstance(context).getTopResources();
	}

	public ArrayList getRecentResources() {
		return ScreenResourceManager.getInstance(context).getAllResources();
	}

	public ArrayList getDownloadedResources() {
		return ScreenResourceManager.getInstance(context)
				.getDownloadedResources();
	}

	public ArrayList getBgResources() {
		return ScreenResourceManager.getInstance(context).getBgResources();
	}

	/**
	 * 获取栏目分类列表
	 */
	public ArrayList getDataList() {
		Log.i("", "测试"
				+ ScreenResourceManager.getInstance(context)
						.getClassifiedResources().size());
		return ScreenResourceManager.getInstance(context)
				.getClassifiedResources();
	}

	/**
	 * 获取栏目名称
	 */
	public ArrayList getGroups() {
		return ScreenResourceManager.getInstance(context).getGroups();
	}

	private DownloadCallback bgCallback = new BgDownloadCallback(this);

	/**
	 * Works like loadSmallBitmap, but while the big preview downloads it returns the small
	 * thumbnail instead, which is itself null when that file is also absent.
	 */
	public Bitmap loadBigPreviewBitmap(CommonResource resource, int width,
			int height) {
		Bitmap bitmap = BitmapUtil.decodeFile(
				resource.getResourceBigPrePath(), width, height);

		if (bitmap == null) {
			Bitmap thumbBitMap = BitmapUtil.decodeFile(
					resource.getResourceSmallPath(), width, height);
			// 立即开始幕后下载
			TaskInfo info = new TaskInfo();
			info.tag = "wallpaper_b_pre";
			info.key = resource;
			info.url = resource.getBigPicture();
			info.silent = true;
			info.savePath = resource.getResourceBigPrePath();
			// 设置为优先下载
			info.priority = 1;
			TaskQueue.getInstance().enqueue(info, bigPreloadCallback);
			bitmap = thumbBitMap;
		}
		return bitmap;
	}

	private DownloadCallback bgBitmapCallback = new BgPreviewListener(this);

	/**
	 * When the background thumbnail is missing, queues a non-silent download at default priority
	 * and returns null meanwhile.
	 */
	public Bitmap loadBgBitmap(BgResource resource, int width, int height) {
		Bitmap bitmap = BitmapUtil.decodeFile(
				resource.getSmallPicturePath(), width, height);

		if (bitmap == null) {
			// 立即开始幕后下载
			TaskInfo info = new TaskInfo();
			info.tag = "wallpaper_bitmap";
			info.key = resource;
			info.url = resource.getSmallPicture();
			info.silent = false;
			info.savePath = resource.getSmallPicturePath();
			TaskQueue.getInstance().enqueue(info, bgBitmapCallback);
		}
		return bitmap;
	}

	private DownloadCallback backgroundCallback = new ResourceListCallback(this);

	// 请求背景图片列表
	public void requestBackgroundList(int start, int count, Context context) {
		// Builds the URL with the context passed in, not the stored one.
		String url = ResourceUrlProvider.buildImageListUrl(start, 18,
				context);
		TaskInfo info = new TaskInfo();
		info.key = "background";
		info.url = url;
		info.silent = true;
		TaskQueue.getInstance().enqueue(info, backgroundCallback);
	}

	/**
	 * Registers each compress-directory entry that holds a complete package as a downloaded
	 * resource. It then broadcasts that local loading finished, even when nothing was found.
	 */
	public void loadLocalResources() {
		File compressDir = new File(ResourcePaths.getCompressDir(context));
		// The listing is taken before the directory is created, so on first run it is null and
		// nothing is parsed.
		String[] tempPath = compressDir.list();

		if (!compressDir.exists()) {
			compressDir.mkdirs(); // 创建目录
		}

		if (tempPath != null) {
			for (int i = 0; i < tempPath.length; i++) {
				File screencode = new File(compressDir.getPath() + "/" + tempPath[i]);
				String[] screeninner = screencode.list();
				int count = 0;
				// A plain file lists as null and counts as an entry without a package.
				for (int j = 0; screeninner != null && j < screeninner.length; j++) {
					if (screeninner[j].endsWith(".xml")
							|| screeninner[j].endsWith(".zip")) {
						count++;
					}
				}
				// An entry needs at least two .xml or .zip files. For example, description.xml
				// plus abc.zip gives 2 and is kept, while a zip alone gives 1 and is nulled, so
				// parseLocalResources skips it.
				if (count < 2) {
					tempPath[i] = null;
				}
			}
		}

		// 解析xml
		ArrayList<CommonResource> newResources = parseLocalResources(tempPath,
				context);

		if (newResources != null) {
			for (CommonResource commonResource : newResources) {
				ScreenResourceManager.getInstance(context).postDownloadedResource(
						commonResource);
			}
		}
		broadcastState("screensaver_local_loaded", null, null);
	}

	public void saveSettings(Bundle bundle) {
		ScreenContentCache.getInstance(context).saveState(bundle); // 保存当前本地状态
	}

	public void restoreSettings(Bundle bundle) {
		ScreenContentCache.getInstance(context).restoreState(bundle); // 回复保存本地的状态
		/**
		 * 方便测试测试时候本地最热的长度
		 */
		Log.i("",
				"测试数据最热的长度为："
						+ ScreenResourceManager.getInstance(context)
								.getHotResources().size());
	}

	private DownloadCallback resourceBitmapCallback = new ResourceDownloadListener(
			this);

	/**
	 * Downloads the full package to its resource path as a visible task; ResourceDownloadListener
	 * handles the result.
	 */
	public void requestResourceBitmap(CommonResource resource) {
		TaskInfo info = new TaskInfo();
		info.tag = "wallpaper_bitmap";
		info.key = resource;
		info.url = resource.getResource();
		info.silent = false;
		info.savePath = resource.getResourcePath();
		TaskQueue.getInstance().enqueue(info, resourceBitmapCallback);
	}

	private DownloadCallback bigPreloadCallback = new ResourceBPreviewListener(
			this);

	private DownloadCallback smallPreloadCallback = new ResourceSPreviewListener(
			this);

	/**
	 * 用于注册
	 */

	public void startService() {
		// Each call builds a new checker whose listener is a ResourceUrlProvider tied to this
		// manager.
		UpdateChecker checker = new UpdateChecker();
		checker.setListener(new ResourceUrlProvider(this));

		checker.checkUpdate(context);
	}

	/**
	 * 系统自带主题设置,更新字段,广播
	 */
	public void startLoadThread(CommonResource resource, BgResource bgItem) {
		// Every call starts a new thread; nothing here stops two loads from running at once.
		new ResourceLoadThread(this, resource, bgItem).start();
	}

	/**
	 * 第三方主题设置,更新字段 广播，打开和关闭主题文件
	 */
	public void startInstallThread(CommonResource resource, BgResource bgItem) {
		new ScreenSetInstallThread(this, resource, bgItem).start();
	}

	/**
	 * 删除资源，广播
	 */
	public boolean deleteResource(final CommonResource resource) {
		boolean isSuccess = false;
		// The package directory is the resource path with "<id>.zip" removed; for example, id
		// "abc" and path ".../abc/abc.zip" give ".../abc/". Every .zip and .xml file in it is
		// deleted, the resource leaves the downloaded list, and the deletion is broadcast with the
		// id and type.
		File file = new File(
				resource.getResourcePath().replace(
						resource.getResourceId() + ".zip", ""));
		if (file.exists()) {
			SettingsStore
					.deleteByExtension(
							context,
							resource.getResourcePath().replace(
									resource.getResourceId() + ".zip", ""),
							".zip");
			SettingsStore
					.deleteByExtension(
							context,
							resource.getResourcePath().replace(
									resource.getResourceId() + ".zip", ""),
							".xml");
			ScreenResourceManager.getInstance(context).removeDownloaded(
					resource, context);
			broadcastState("screen_resource_deleted", resource.getResourceId(),
					resource.getResourceType());
			isSuccess = true;
		} else {
			// When the directory is missing, no files are touched; the failure is broadcast and
			// false is returned.
			broadcastState("local_screen_err_deleted",
					resource.getResourceId(), resource.getResourceType());
		}

		return isSuccess;
	}

	/**
	 * 屏幕类主题启动服务的请求操作
	 */
	public void syncResources() {

		new LocalBgLoadThread(this).start();
	}

	/**
	 * 异步加载locallist
	 * 
	 * @param ct
	 */
	public void refreshLocalResources(Context ct) {

		new AssetLoadThread(this, ct).start();
	}

	// 销毁主题加载工作，取消预览使用，释放当前主题的使用内存
	public void release() {
		ScreenResourceManager.getInstance(context).clearAll();
		// The next getInstance builds a new manager; references already held keep the old instance
		// with its context and handler.
		instance = null;
	}
}
