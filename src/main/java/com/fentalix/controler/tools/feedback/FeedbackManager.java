/*
 * Builds help screen entries from the "help" XML resource, and tracks feedback options with a
 * submitted flag kept in the private "feedback" preferences. loadOptions fills the option list and
 * restoreState then copies saved flags onto it; recordOption reports a chosen option as a TCAgent
 * event and saves its flag under the option key. Both fields are set only by the Context
 * constructor, which the option methods rely on.
 */
package com.fentalix.controler.tools.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.fentalix.controler.tools.sound.FeedbackItem;
import com.fentalix.controler.tools.sound.SoundPlayer;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeedbackManager {
	private HelpSections optionList;
	private SharedPreferences preferences;

	public FeedbackManager() {
	}

	public FeedbackManager(Context context) {
		optionList = new HelpSections();
		preferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
	}

	public static HelpSections parseHelp(Context context) {
		HelpSections help = new HelpSections();
		List<HelpItem> items = new ArrayList<HelpItem>();
		Resources res = context.getResources();
		XmlResourceParser xmlRes = res.getXml(ResourceLookup.getXmlId(context, "help"));
		try {
			HelpItem helpItem = null;
			while (xmlRes.getEventType() != XmlResourceParser.END_DOCUMENT) {
				String nodeName = xmlRes.getName();
				switch (xmlRes.getEventType()) {
				// An item joins the list when its end tag closes, and the list reaches
				// HelpSections only at the closing help tag; without that tag the items stay
				// unset.
				case XmlPullParser.END_TAG:
					if ("item".equals(nodeName)) {
						items.add(helpItem);
					}
					if ("help".equals(nodeName)) {
						help.setItems(items);
					}
					break;
				case XmlPullParser.START_TAG:
					if ("help".equals(nodeName)) {
						for(int i = 0; i < xmlRes.getAttributeCount(); i++) {
							if(xmlRes.getAttributeName(i).equals("buttonText")) {
								String text  = xmlRes.getAttributeValue(i);
							}
							if(xmlRes.getAttributeName(i).equals("spaceLine")) {
								String text  = xmlRes.getAttributeValue(i);
							}
							if(xmlRes.getAttributeName(i).equals("title")) {
								String text  = xmlRes.getAttributeValue(i);
							}
							if(xmlRes.getAttributeName(i).equals("type")) {
								String text  = xmlRes.getAttributeValue(i);
							}
						}
					}
					// title and message must come inside an item, since helpItem is null until the
					// first item start tag, and each item start replaces it with a fresh HelpItem.
					if ("item".equals(nodeName)) {
						helpItem = new HelpItem();
					}
					if ("title".equals(nodeName)) {
						helpItem.setTitle(xmlRes.nextText());
					}
					if ("message".equals(nodeName)) {
						// Trimming and then turning every whitespace run into one newline puts
						// each word on its own line, e.g. "  Tap here\n  twice " becomes
						// "Tap\nhere\ntwice".
						String mesStr = xmlRes.nextText().trim().replaceAll("\\s+", "\n");
						helpItem.setMessage(mesStr);
					}
					break;

				}
				xmlRes.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		xmlRes.close();
		return help;
	}

	public List getOptions() {
		return optionList.getItems();
	}

	/**
	 * 记录选项并保存其状态
	 * @return 选项的值为 -1 时返回 false，否则返回 true
	 */
	public boolean recordOption(Activity activity, FeedbackItem option) {
		boolean isOk = true;
		// A value of -1 marks an option with no choice made; nothing is sent or saved for it.
		if (-1 == option.getValue()) {
			isOk = false;
		} else {
			// The value is sent as a string, e.g. 3 becomes "3", under the option key as event id.
			TCAgent.onEvent(activity, option.getKey(), option.getValue() + "");
			option.setSubmitted(true);
			// The key is stored as submitted, so restoreState marks the option again after a reload.
			preferences.edit().putBoolean(option.getKey(), true).commit();
		}
		return isOk;
	}

	/**
	 * The list passed to SoundPlayer.parseFeedbacks becomes the option list before saved flags are
	 * laid over it.
	 */
	public HelpSections loadOptions(Context context) {
		ArrayList list = new ArrayList();
		SoundPlayer.parseFeedbacks(context, list);
		optionList.setItems(list);
		restoreState();
		return optionList;
	}

	/**
	 * Keys that were never saved default to not submitted.
	 */
	public void restoreState() {
		for (int i = 0; i < optionList.getItems().size(); ++i) {
			// The cast needs every loaded item to be a FeedbackItem.
			FeedbackItem feedbackItem = (FeedbackItem) optionList.getItems().get(i);
			String key = feedbackItem.getKey();
			feedbackItem.setSubmitted(preferences.getBoolean(key, false));
		}
	}
}
