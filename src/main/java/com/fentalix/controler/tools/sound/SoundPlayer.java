/*
 * Keeps one SoundPool that plays a single unlock sound. load() prefers a non-empty unlock.mp3
 * under SaverPaths.basePath and falls back to the bundled asset; it must run before play(). A
 * separate static method reads the feedbacks XML resource into FeedbackItem objects.
 */
package com.fentalix.controler.tools.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.XmlResourceParser;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.screensaver.view.saver.SaverPaths;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SoundPlayer {
	private static SoundPlayer instance;
	private SoundPool soundPool;
	private int soundId;
	private Context context;

	/**
	 * Leaves the context null, so load() on such an instance fails when it reaches the asset
	 * fallback.
	 */
	public SoundPlayer() {
	}

	/**
	 * Keeps only the application context.
	 */
	private SoundPlayer(Context context) {
		this.context = context.getApplicationContext();
		
	}
	
	public static SoundPlayer getInstance(Context context){
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
		return instance;
	}
	
	/**
	 * Each radio tag starts an item with its question and id, each option adds its text, and the
	 * item is appended at the radio end tag. Any exception stops the walk silently and keeps the
	 * items already added.
	 */
	public static void parseFeedbacks(Context context,
	          ArrayList destination) {
		XmlResourceParser xmlParser = context.getResources().getXml(ResourceLookup.getXmlId(context, "feedbacks"));
		FeedbackItem item = null;
		try {
			while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
					String nodeName = xmlParser.getName();
					if ("radio".equals(nodeName)) {
						item = new FeedbackItem();
						String question = xmlParser.getAttributeValue(null, "question");
						String id = xmlParser.getAttributeValue(null, "id");
						item.setQuestion(question);
						item.setId(id);
					} else if ("option".equals(nodeName)) {
						// nextText leaves the parser on the option's end tag, and the next() call
						// below moves past it.
						String option = xmlParser.nextText();
						// An option before any radio tag hits a null item; the catch then ends
						// parsing.
						item.addOption(option);
					}
				}else if(xmlParser.getEventType() == XmlPullParser.END_TAG){
					String nodeName = xmlParser.getName();
					if ("radio".equals(nodeName)) {
						destination.add(item);
					}
				}
				xmlParser.next();
			}
		} catch (Exception e) {
		}
		xmlParser.close();
	}

	/**
	 * Plays at full left and right volume with priority 1, no loop and normal rate; soundPool is
	 * null until load() runs.
	 */
	public void play() {
		soundPool.play(soundId,1,1,1,0,1); 
	}

	public void load(){
		// Allows up to four streams on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC,
				100);
		File file = BitmapCache.getInstance().getFile("unlock.mp3", SaverPaths.basePath);
		// A missing or zero-length downloaded file falls back to the asset in the app package.
		if (file != null && file.exists() && file.length() > 0) {
			soundId = soundPool.load(file.getAbsolutePath(), 1);
		} else {
			try {
				AssetFileDescriptor fd = context.getAssets().openFd("unlock.mp3");
				if (fd != null) {
					soundId = soundPool.load(fd, 1);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
