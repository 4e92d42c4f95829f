/*
 * Turns settings XML replies into SwitcherParams and shares a resource through the system share
 * sheet. Both static parsers read a downloaded stream: parseSwitcherParams reads btn elements, and
 * parseWapsMarket reads market entries that it matches against AppInfo.marketId. Each returns null
 * for a null stream or on any parse or number error, and AdUseRightManager then moves on to the
 * next source. shareResource needs the Context constructor and builds a send intent from string
 * resources and the item's title and image path.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentCache;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class SwitcherParser {
	/**
	 * Set only by the one-argument constructor, and shareResource uses it.
	 */
	private Context context;

	public SwitcherParser() {

	}

	public SwitcherParser(Context context) {
		this.context = context;
	}

	// 解析主服务器返回的开关配置，解析失败返回null
	public static SwitcherParams parseSwitcherParams(InputStream inStream) {
		// Fields the XML does not name keep the values a new SwitcherParams starts with.
		SwitcherParams sp = null;
		if (inStream != null) {
			sp = new SwitcherParams();
			XmlPullParser pullParser;
			try {
				pullParser = Xml.newPullParser();
				pullParser.setInput(inStream, "utf-8");
				int event_type = pullParser.getEventType();
				while (event_type != pullParser.END_DOCUMENT) {
					switch (event_type) {
					case XmlPullParser.START_TAG:
						// The type attribute picks what a btn fills: 1 the binear switch and
						// blacklist flag, 2 offers with level limit and point count, 3 push; other
						// types are ignored, and a missing or non-numeric attribute throws, which
						// makes the whole result null.
						if ("btn".equals(pullParser.getName())) {
							switch (Integer.parseInt(pullParser
									.getAttributeValue(pullParser
											.getNamespace(), "type"))) {
							case 1:
								sp.binearSwitcher = Integer
										.parseInt(pullParser
												.getAttributeValue(pullParser
														.getNamespace(),
														"adButton"));
								// A booleanBlacklist value of exactly 1 sets the flag; any other
								// number clears it.
								sp.blacklist = (1 == Integer
										.parseInt(pullParser
												.getAttributeValue(pullParser
														.getNamespace(),
														"booleanBlacklist")));
								break;
							case 2:
								sp.offersSwitcher = Integer
										.parseInt(pullParser
												.getAttributeValue(pullParser
														.getNamespace(),
														"adButton"));
								sp.levelLimit = Integer.parseInt(pullParser
										.getAttributeValue(pullParser
												.getNamespace(), "openTime"));
								sp.spendPointCount = Integer
										.parseInt(pullParser
												.getAttributeValue(pullParser
														.getNamespace(),
														"spendPointCount"));
								break;
							case 3:
								sp.pushSwitcher = Integer
										.parseInt(pullParser
												.getAttributeValue(pullParser
														.getNamespace(),
														"adButton"));
								break;
							}
						}
						// An ad_control text of noset only logs an error; failures while reading
						// this text are swallowed and parsing goes on.
						if ("ad_control".equals(pullParser.getName())) {
							try {
								if ("noset".equals(pullParser.nextText())) {
									ScreenContentCache
											.logError(
													"",
													"Acme后台没有这个应用或者没这个渠道，请核查");
								}
							} catch (Exception e) {

							}
						}
						break;
					}
					event_type = pullParser.next();
				}
				inStream.close();
			} catch (Exception e) {
				sp = null;
			}
		}
		return sp;
	}

	// 解析备用服务器返回的市场开关配置，解析失败返回null
	public static SwitcherParams parseWapsMarket(InputStream inStream) {
		SwitcherParams sp = null;
		if (inStream != null) {
			sp = new SwitcherParams();
			XmlPullParser pullParser;
			try {
				pullParser = Xml.newPullParser();
				pullParser.setInput(inStream, "utf-8");
				int event_type = pullParser.getEventType();
				// Follows the most recent app element: true when its id attribute equals the
				// market id.
				boolean sameMarket = false;
				while (event_type != pullParser.END_DOCUMENT) {
					switch (event_type) {
					case XmlPullParser.START_TAG:
						// Only a waps_market entry whose id equals the market id fills the five
						// fields, and a later matching entry overwrites an earlier one; a null
						// AppInfo.marketId throws here and the result is null.
						if ("waps_market".equals(pullParser.getName())) {
							String marketId = pullParser.getAttributeValue(
									pullParser.getNamespace(), "id");
							if (AppInfo.marketId.equals(marketId)) {
								sp.offersSwitcher = Integer.parseInt(
										pullParser.getAttributeValue(
												pullParser.getNamespace(),
												"ad_showOffers"));
								sp.binearSwitcher = Integer.parseInt(
										pullParser.getAttributeValue(
												pullParser.getNamespace(),
												"ad_container"));
								sp.pushSwitcher = Integer.parseInt(pullParser
										.getAttributeValue(
												pullParser.getNamespace(),
												"ad_push_exit"));
								sp.levelLimit = Integer.parseInt(pullParser
										.getAttributeValue(
												pullParser.getNamespace(),
												"open_time"));
								sp.spendPointCount = Integer.parseInt(pullParser
										.getAttributeValue(
												pullParser.getNamespace(),
												"spend_point_count"));
							}
						}
						if ("app".equals(pullParser.getName())) {
							String appId = pullParser.getAttributeValue(
									pullParser.getNamespace(), "id");
							if (AppInfo.marketId.equals(appId)) {
								sameMarket = true;
							} else {
								sameMarket = false;
							}
						}
						// Example: an app element whose id equals the market id, followed by a
						// market_close naming another market, sets offers, binear and push to 0,
						// while level limit and point count keep their values.
						if ("market_close".equals(pullParser.getName())) {
							String marketId = pullParser.nextText();
							if ((!AppInfo.marketId.equals(marketId))
									&& sameMarket) {
								sp.offersSwitcher = 0;
								sp.binearSwitcher = 0;
								sp.pushSwitcher = 0;
							}
						}
						break;
					}
					event_type = pullParser.next();
				}
				inStream.close();
			} catch (Exception e) {
				sp = null;
			}
		}
		return sp;
	}

	/**
	 * Text is prefix plus title plus suffix; the image path is the big preview path, or the small
	 * path when that is null.
	 */
	public void shareResource(CommonResource item) {
		String shareTitle = context.getResources().getString(
				ResourceLookup.getStringId(context, "enjoy_project_title"));
		String prefixChars = context.getResources().getString(
				ResourceLookup.getStringId(context, "enjoy_project_prefix"));
		String suffixChars = context.getResources().getString(
				ResourceLookup.getStringId(context, "enjoy_project_suffix"));

		String textContent = item.getResourceTitle();
		String pathContent = item.getResourceBigPrePath();
		if (pathContent == null) {
			pathContent = item.getResourceSmallPath();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		File file = new File(pathContent);
		if (file.exists()) {
			Uri imageUri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_TEXT, prefixChars + textContent
					+ suffixChars);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			context.startActivity(Intent.createChooser(intent, shareTitle));
		} else {
			intent.putExtra(Intent.EXTRA_TEXT, prefixChars + textContent
					+ suffixChars);
			context.startActivity(Intent.createChooser(intent, shareTitle));
		}

	}
}
