/*
 * Creates one share helper that holds the current context, a WeChat API registered with the app id
 * from the share config, and a private preferences file that remembers, per content key, whether
 * the share dialog should still appear. Sharing starts from showShareDialog, where the user picks
 * a channel, or from shareFromList, where the channel is checked against ShareProvider's list.
 * Both lead into dispatchShare, which sends WeChat channels through shareOrInstall and the others
 * through shareDirect. Static pull-parser methods, independent of any instance, turn XML streams
 * into CommonResource, ScreenGroup and BgResource objects.
 */
package com.fentalix.controler.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;
import android.widget.Toast;

import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;
import com.fentalix.controler.tools.share.config.ChannelTable;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.dialog.ChoiceListener;
import com.fentalix.controler.tools.dialog.ShareDialog;
import com.fentalix.controler.tools.dialog.ShareProvider;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.view.saver.WeChatShareSender;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShareManager {

	/**
	 * Replaced on every getInstance call and used for dialogs, activity starts and package
	 * lookups.
	 */
	private Context context;
	private IWXAPI wxApi;
	private SharedPreferences prefs;
	/**
	 * Shared editor whose writes are committed when the share dialog is cancelled.
	 */
	SharedPreferences.Editor prefsEditor;
	private static ShareManager instance;
	/**
	 * Taken from the share config; in shareOrInstall it chooses WeChatShareSender (true) or
	 * ShareProvider (false).
	 */
	private boolean wxEnabled;

	/**
	 * Leaves every field null, so only instances from getInstance can share or read preferences.
	 */
	public ShareManager() {
	}

	/**
	 * Loads the share config through the application context and registers the WeChat API with the
	 * same app id that created it.
	 */
	private ShareManager(Context context) {
		this.context = context;
		ChannelTable channel = ShareConfigParser.loadShareConfig(context.getApplicationContext());

		wxApi = WXAPIFactory.createWXAPI(context, channel.getAppId(), true);
		wxApi.registerApp(channel.getAppId());
		wxEnabled = channel.isWxEnabled();
		
		prefs = context.getSharedPreferences("see", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * The first call builds the instance, so the config is read once; later calls only swap in the
	 * caller's context. showShareDialog casts that context to Activity, so callers of it must pass
	 * an Activity.
	 */
	public static ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager(context);
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Fills one CommonResource from the attributes of known tags, taking the id from the argument
	 * rather than from the XML. Any exception is printed and ends the walk.
	 */
	public static CommonResource parseResource(InputStream is, String id) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		CommonResource resource = null;
		try {
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			// Created only after setInput and getEventType succeed, so a failure there returns
			// null, while a later failure returns a partly filled resource.
			resource = new CommonResource();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// This tag is recognised but deliberately sets nothing.
					if ("sub".equals(xmlPullParser.getName())) {
					} else if ("prjocet".equals(xmlPullParser.getName())) {
						String name = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "name");
						String iconTitle = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "icon_title");
						resource.setResourceTitle(iconTitle);
						resource.setResourceDescription(name);
						resource.setResourceId(id);
						resource.setIsAssets(false);
					} else if ("secretword".equals(xmlPullParser.getName())) {
						String key = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "key");
						resource.setResourceKey(key);
					} else if ("author".equals(xmlPullParser.getName())) {
						String author = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "authorname");
						resource.setResourceAuthor(author);
					} else if ("integral".equals(xmlPullParser.getName())) {
						String point = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "paypoint");
						// A missing paypoint defaults to 2, and the break leaves the switch so the
						// parse below is skipped; the loop still advances at the next() call.
						if (point == null) {
							resource.setPayPoint(2);
							break;
						}
						// A non-numeric value throws NumberFormatException, which the outer catch
						// turns into an early return of the partial resource.
						resource.setPayPoint(Integer.valueOf(point));
					} else if ("version".equals(xmlPullParser.getName())) {
						String version = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "workversion");
						if (version == null) {
							version = "1.0";
						}
						resource.setVersion(version);
					} else if ("capacity".equals(xmlPullParser.getName())) {
						String size = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "worksize");
						resource.setResourceSize(size);
					} else if ("lasttime".equals(xmlPullParser.getName())) {
						String lasttime = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "modification");
						resource.setLastOpertaionTime(lasttime);
					} else if ("websitetype".equals(xmlPullParser.getName())) {
						String type = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "resourcetype");
						resource.setResourceType(type);
					} else if ("bgstyle".equals(xmlPullParser.getName())) {
						String style = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "stylechange");
						// A missing or non-numeric stylechange throws here, ending the parse with
						// the fields set so far.
						int styleInt = Integer.parseInt(style);
						resource.setBgChangeStyle(styleInt);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resource;
	}

	/**
	 * Builds the list at START_DOCUMENT and adds one ScreenGroup per data tag. The result is null
	 * if setInput fails, and the stream is closed only after the loop reaches END_DOCUMENT.
	 */
	public static ArrayList parseGroups(InputStream inputStream) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		ArrayList groups = null;
		try {
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					groups = new ArrayList<ScreenGroup>();
					break;
				case XmlPullParser.START_TAG:
					if ("data".equals(xmlPullParser.getName())) {
						ScreenGroup group = new ScreenGroup();
						String typeId = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "id");
						String typeName = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "name");

						// A missing or non-numeric id throws NumberFormatException, which neither
						// catch clause handles, so it reaches the caller.
						group.setTypeId(Integer.valueOf(typeId));
						group.setTypeName(typeName);
						groups.add(group);
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = xmlPullParser.next();
			}
			inputStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return groups;
	}

	/**
	 * Turns each pack tag into a CommonResource with local paths and an "undownloaded" status. The
	 * list starts empty, so the result is never null.
	 */
	public static ArrayList parsePacks(InputStream inputStream,
			Context context) {
		ArrayList list = new ArrayList();
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Replaces the list with a fresh empty one before any pack tag is read.
					list = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(xmlPullParser.getName())) {
						String id = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "id");
						String classId = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "classId");

						CommonResource resource = new CommonResource();
						resource.setResourceId(id);
						String userName = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "userName");
						String smallPicPath = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "samallimgpath");
						String name = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "name");
						String version = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "version");
						String updateTime = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "updatetime");
						String bigPicPath = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "imgspath");
						String zipPath = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "zippath");
						String zipSize = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "zipsize");
						String payPoint = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "pointspay");
						String rate = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "rated");
						String bgType = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "bgType");
						String download = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "download");
						String zipName = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "zipName");
						// Strips only a trailing ".zip": "theme.zip" gives "theme", while
						// "theme.rar" is kept whole. A missing zipName throws NullPointerException
						// out of the method.
						int indexOf = zipName.lastIndexOf(".");
						if(zipName.endsWith(".zip")){
							zipName = zipName.substring(0, indexOf);
						}
						
						// The stripped zip name serves as both the resource name and its key.
						resource.setResourceName(zipName);
						resource.setResourceKey(zipName);
						resource.setResourceAuthor(userName);
						resource.setSmallPicture(smallPicPath);
						resource.setResourceTitle(name);
						resource.setVersion(version);
						resource.setLastOpertaionTime(updateTime);
						resource.setBigPicture(bigPicPath);
						resource.setResource(zipPath);
						resource.setResourceType(classId);
						resource.setResourceSize(zipSize);
						// These four parses throw NumberFormatException on a missing or malformed
						// value, which escapes the method because only pull-parser and IO
						// exceptions are caught.
						resource.setPayPoint(Integer.parseInt(payPoint));
						resource.setResourceLevel(Float.parseFloat(rate));
						resource.setBgChangeStyle(Integer.parseInt(bgType));
						resource.setDownloadPoint(Integer.parseInt(download));

						// The local paths are computed only after every attribute has been set on
						// the resource.
						resource.setResourceBigPrePath(ResourcePaths
								.getBigImagePath(resource, context));
						resource.setResourceSmallPath(ResourcePaths
								.getSmallImagePath(resource, context));
						resource.setResourcePath(ResourcePaths.getZipPath(
								resource, context));
						resource.setResourceCanUse("undownloaded");
						list.add(resource);
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * QZone, Renren, Tencent Weibo and Sina Weibo go straight to ShareProvider; both WeChat
	 * channels first need the WeChat install check. Any other id does nothing.
	 */
	private void dispatchShare(int channelID, ShareContent content, int channelTarget) {
		if (channelID == ShareType.QZONE) {
			shareDirect(channelID, content, channelTarget);
		} else if (channelID == ShareType.RENREN) {
			shareDirect(channelID, content, channelTarget);
		}else if (channelID == ShareType.WECHAT_TIMELINE) {
			shareOrInstall(channelID, content, channelTarget);
		} else if (channelID == ShareType.TENCENT_WEIBO) {
			shareDirect(channelID, content, channelTarget);
		} else if (channelID == ShareType.SINA_WEIBO) {
			shareDirect(channelID, content, channelTarget);
		} else if (channelID == ShareType.WECHAT_SESSION) {
			shareOrInstall(channelID, content, channelTarget);
		}
	}

	/**
	 * Returns true when the package manager knows the WeChat package; a NameNotFoundException
	 * leaves the info null, which yields false.
	 */
	private boolean isWeChatInstalled() {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// With GET_UNINSTALLED_PACKAGES a package
			// removed with data kept still counts as present.
			applicationInfo = pm.getApplicationInfo("com.tencent.mm", PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		boolean isMmInstalled = true;
		if (applicationInfo == null) {
			isMmInstalled = false;
		}
		return isMmInstalled;
	}

	/**
	 * Adds one BgResource per pack tag, with local paths taken from ResourcePaths. Returns null if
	 * setInput fails, and an IOException is swallowed silently, returning what was parsed so far.
	 */
	public static ArrayList parseBgResources(InputStream inputStream,
			Context context) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		ArrayList backgrounds = null;
		try {
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					backgrounds = new ArrayList<BgResource>();
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(xmlPullParser.getName())) {
						BgResource background = new BgResource();
						String smallPicPath = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "samallimgpath");
						String bigPicPath = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "imgspath");

						// The name is the file name with its last four characters removed:
						// "img/bg/pic01.jpg" gives "pic01". A missing samallimgpath throws
						// NullPointerException out of the method.
						String name = smallPicPath.substring(
								smallPicPath.lastIndexOf("/") + 1,
								smallPicPath.length() - 4);
						background.setSmallPicture(smallPicPath);
						background.setBigPicture(bigPicPath);
						background.setName(name);
						background.setSmallPicturePath(ResourcePaths
								.getBackgroundImagePath(background, context));
						background.setBigPicturePath(ResourcePaths
								.getBgDirImagePath(background, context));

						backgrounds.add(background);
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
		return backgrounds;
	}

	/**
	 * Without WeChat it shows a toast and opens a store chooser, and no share is sent.
	 */
	private void shareOrInstall(int channelID, ShareContent content, int channelTarget) {

		if (!isWeChatInstalled()) {
			Toast.makeText(context, "亲~你还没有安装微信，先去下载一个吧", Toast.LENGTH_LONG).show();
			Uri marketUri = Uri.parse("market://details?id=com.tencent.mm");
			Intent marketIntent = new Intent(
					Intent.ACTION_VIEW, marketUri);
			// FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the stored context is not an
			// Activity.
			context.startActivity(Intent.createChooser(marketIntent, "请选择一个平台下载微信").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

		} else {			
			WeChatShareSender sender = new WeChatShareSender(channelID);
			// Target codes: 1 session, 2 timeline, 3 favorite, 8 image, 9 text; any other code
			// sends nothing, and the same mapping holds in shareDirect.
			switch (channelTarget) {
			case 1:
				if(wxEnabled) sender.sendSession(wxApi, content);
				else
					ShareProvider.create(context, wxApi).sendSession(channelID, content);
				break;
			case 2:
				if(wxEnabled) sender.sendTimeline(wxApi, content);
				else
					ShareProvider.create(context, wxApi).sendTimeline(channelID, content);
				break;
			case 3:
				if(wxEnabled) sender.sendFavorite(wxApi, content);
				else
					ShareProvider.create(context, wxApi).sendFavorite(channelID, content);
				break;
			case 8:
				if(wxEnabled) sender.sendImage(wxApi, content);
				else
					ShareProvider.create(context, wxApi).sendImage(channelID, content);
				break;
			case 9:
				if(wxEnabled) sender.sendText(wxApi, content);
				else
					ShareProvider.create(context, wxApi).sendText(channelID, content);
				break;
			}
		}
	}

	/**
	 * Every target goes through a new ShareProvider built for this call, with no install check.
	 */
	private void shareDirect(int channelID, ShareContent content, int channelTarget) {
		switch (channelTarget) {
		case 1:
			ShareProvider.create(context, wxApi).sendSession(channelID, content);
			break;
		case 2:
			ShareProvider.create(context, wxApi).sendTimeline(channelID, content);
			break;
		case 3:
			ShareProvider.create(context, wxApi).sendFavorite(channelID, content);
			break;
		case 8:
			ShareProvider.create(context, wxApi).sendImage(channelID, content);
			break;
		case 9:
			ShareProvider.create(context, wxApi).sendText(channelID, content);
			break;
		}
	}

	/**
	 * Title and content are set only when they are non-blank. Choosing a channel dispatches the
	 * share and cancels the dialog. If the stored flag for the item's key is false, the method
	 * does nothing and no share is made.
	 */
	public final void showShareDialog(final ShareContent item, final int channelTarget) {
		final String key = item.getKey();
		final ShareDialog dialog = new ShareDialog((Activity)context, wxApi, 0);
		if (item.getTitle() != null && !"".equals(item.getTitle().trim())) {
			dialog.setTitle(item.getTitle());
		}
		if (item.getContent() != null && !"".equals(item.getContent().trim())) {
			dialog.setContent(item.getContent());
		}
		dialog.setChoiceListener(new ChoiceListener() {
			@Override
			public void onSelected(int channelID) {
				dispatchShare(channelID, item, channelTarget);
				// cancel() fires the OnCancelListener below, so picking a channel also saves the
				// checkbox state.
				dialog.cancel();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Stores the dialog's checkbox under the item's key, and that value decides at the
				// next call whether the dialog appears.
				prefsEditor.putBoolean(key, dialog.isChecked());
				prefsEditor.commit();
			}

		});
		if (prefs.getBoolean(key, true)) {
			dialog.show();
		}
	}

	/**
	 * Keeps channelID when ShareProvider lists it; otherwise it uses the first listed id. With the
	 * list [3, 5], a channel of 7 becomes 3. An empty list makes get(0) throw.
	 */
	public final void shareFromList(final ShareContent item, int channelID, final int channelTarget) {
		List<Integer> channelValues = ShareProvider.create(context, wxApi).getChannelIds();

		boolean found = false;
		for (int i = 0; i < channelValues.size(); i++) {
			if (!channelValues.get(i).equals(channelID)) {
				continue;
			}
			channelID = channelValues.get(i);
			found = true;
			break;
		}
		// 不支持的渠道改用第一个
		if (!found) {
			channelID = channelValues.get(0);
		}

		dispatchShare(channelID, item, channelTarget);
	}

	/**
	 * Starts the view intent on the current context without adding a task flag.
	 */
	public final void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * marketUri is used as the store package id; a non-null packageName limits handling to that
	 * app, while null leaves the choice to the system.
	 */
	public final void openMarketPage(String marketUri, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + marketUri);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (packageName != null) {
			intent.setPackage(packageName);
		}
		context.startActivity(intent);
	}

	/**
	 * Reads the same preference that showShareDialog checks, so true (also the default for unknown
	 * keys) means the dialog will show.
	 */
	public final boolean isPromptShown(String key){
		return prefs.getBoolean(key, true);
	}
}
