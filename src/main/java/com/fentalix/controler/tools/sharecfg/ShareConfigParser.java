/*
 * Reads two XML sources with Android pull parsers: a share payload stream becomes a ShareContent,
 * and the bundled cfg_share_sdk.xml asset becomes a ChannelTable that is kept in a static field
 * after the first load. Both walk parser events until END_DOCUMENT, match start-tag names and read
 * element text with nextText, consuming tags whose text they do not keep. Loading the config also
 * writes channel numbers into static fields of ShareType, so code reading those fields relies on
 * loadShareConfig having run. Priority sub-tags fill a map that the enclosing priority tag creates
 * and then hands to the table when it closes.
 */
package com.fentalix.controler.tools.sharecfg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Xml;

import com.fentalix.controler.tools.share.config.ChannelTable;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.tool.ResourceLookup;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds only static methods; the config cache below is one static field shared by every caller.
 */
public final class ShareConfigParser {

    // 分享内容后台解析
    public static ShareContent parseShareContent(InputStream inputStream) {
        // Stays null only if creating the parser or setting its input throws before the object is
        // built, and then the final return yields null.
        ShareContent share = null;// 后台传送的数据
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            // The first event is START_DOCUMENT, which the switch ignores, so the loop starts with
            // the first real tag.
            int type = parser.getEventType();
            share = new ShareContent();
            while (type != XmlPullParser.END_DOCUMENT) {
                // nextText throws when an element holds child tags instead of plain text, e.g.
                // <text><b>x</b></text>, and that lands in the catch below.
                try {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:

                            // After nextText the parser sits on this element's END_TAG, which has
                            // the same name, so no later check in this case matches and the next()
                            // call steps past that end tag.
                            if ("text".equals(parser.getName())) {
                                share.setText(parser.nextText());
                            }
                            if ("image".equals(parser.getName())) {
                                String url = parser.nextText();
                                share.setImageUrl(url);
                                Log.i("", "测试路径" + url);
                            }
                            // The text of music, vedio, app and look is read and dropped, so these
                            // tags leave the result unchanged.
                            if ("music".equals(parser.getName())) {
                                parser.nextText();
                            }
                            if ("vedio".equals(parser.getName())) {
                                parser.nextText();
                            }
                            if ("url".equals(parser.getName())) {
                                share.setUrl(parser.nextText());
                            }
                            if ("app".equals(parser.getName())) {
                                parser.nextText();
                            }
                            if ("look".equals(parser.getName())) {
                                parser.nextText();
                            }
                            if ("title".equals(parser.getName())) {
                                share.setTitle(parser.nextText());
                            }
                            if ("describe".equals(parser.getName())) {
                                share.setDescribe(parser.nextText());
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            parser.getName();
                            break;
                    }
                    type = parser.next();
                } catch (Exception e) {
                    // a parse error ends the document; what was read so far is returned
                    e.printStackTrace();
                    return share;
                }
            }

            return share;
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Reached only through the outer catch; share is null if the failure came before it was
        // created, otherwise it holds whatever was set.
        return share;
    }


    // 缓存
    private static ChannelTable cachedConfig = null;

    /**
     * The first successful call parses the asset; later calls return the same instance without
     * reparsing, so ShareType's fields are also set only once. If the asset cannot be opened, the
     * cache stays null and the next call tries again. A failure later in the parse leaves a partly
     * filled table that is still cached.
     */
    public static ChannelTable loadShareConfig(Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            InputStream inputStream = context.getAssets().open("cfg_share_sdk.xml");
            parser.setInput(inputStream, "utf-8");
            int type = parser.getEventType();
            cachedConfig = new ChannelTable();
            Map<Integer, Integer> map = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                // The name is taken once per event, so after nextText moves the parser the
                // remaining checks still compare this start tag's name; START_DOCUMENT and TEXT
                // events give null here but never reach a check.
                String name = parser.getName();
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("appid".equals(name)) {
                            cachedConfig.setAppId(parser.nextText());
                        }
                        if ("package".equals(name)) {
                            cachedConfig.setPackageName(parser.nextText());
                        }
                        // The appkey text is consumed but not stored.
                        if ("appkey".equals(name)) {
                            parser.nextText();
                        }
                        if ("follow".equals(name)) {
                            cachedConfig.setFollow(parser.nextText());
                        }
                        if (name.equals("title")) {
                            cachedConfig.setTitle(parser.nextText());
                        }

                        // The trimmed text names a drawable: a non-zero id from ResourceLookup is
                        // loaded as a resource, while zero makes the value be opened as an asset
                        // path and decoded; an empty value leaves the icon unset.
                        if (name.equals("icon")) {
                            String value = parser.nextText().trim();
                            if (!value.equals("")) {
                                Drawable icon = null;
                                int id = ResourceLookup.getInstance(context).getDrawableId(value);
                                if (id != 0) {
                                    icon = context.getResources().getDrawable(id);
                                } else {
                                    InputStream str = context.getAssets().open(value);
                                    icon = Drawable.createFromStream(str, "icon");
                                    str.close();
                                }
                                cachedConfig.setIcon(icon);
                            }
                        }

                        // Resolved exactly as the icon: resource id first, asset path when the id
                        // is zero, nothing set when the text is blank.
                        if (name.equals("water_mark")) {
                            String value = parser.nextText().trim();
                            if (!value.equals("")) {
                                Drawable waterMark = null;
                                int id = ResourceLookup.getInstance(context).getDrawableId(value);
                                if (id != 0) {
                                    waterMark = context.getResources().getDrawable(id);
                                } else {
                                    InputStream input = context.getAssets().open(value);
                                    waterMark = Drawable.createFromStream(input, "water_mark");
                                    input.close();
                                }
                                cachedConfig.setWaterMark(waterMark);
                            }
                        }

                        if (name.equals("title_layout_visible")) {
                            String value = parser.nextText();
                            // parseBoolean gives true only for "true" in any letter case; the text
                            // is not trimmed, so " true" or "1" gives false.
                            boolean titleLayoutVisible = Boolean.parseBoolean(value);
                            cachedConfig.setTitleLayoutVisible(titleLayoutVisible);
                        }
                        if (name.equals("weixin_register")) {
                            String value = parser.nextText();
                            boolean weixin = Boolean.parseBoolean(value);
                            cachedConfig.setWeixinRegister(weixin);
                        }

                        // Each channel tag overwrites a static field on ShareType. parseInt throws
                        // on text that is not a bare integer, such as " 1", which jumps to the
                        // catch and leaves every later tag unread.
                        if (name.equals("weixin")) {
                            String value = parser.nextText();
                            ShareType.weixin = Integer.parseInt(value);
                        }
                        if (name.equals("qq_qzone")) {
                            String value = parser.nextText();
                            ShareType.qqQzone = Integer.parseInt(value);
                        }
                        if (name.equals("friends")) {
                            String value = parser.nextText();
                            ShareType.friends = Integer.parseInt(value);
                        }
                        if (name.equals("qq_mobile")) {
                            String value = parser.nextText();
                            ShareType.qqMobile = Integer.parseInt(value);
                        }
                        if (name.equals("blog_qq")) {
                            String value = parser.nextText();
                            ShareType.blogQq = Integer.parseInt(value);
                        }
                        if (name.equals("blog_sina")) {
                            String value = parser.nextText();
                            ShareType.blogSina = Integer.parseInt(value);
                        }

                        if (name.equals("describe")) {
                            cachedConfig.setDescribe(parser.nextText());
                        }
                        /*************************************热点发布与点赞的优先级集合*****************************************/
                        if (name.equals("publishHot_priority") || name.equals("givePraise_priority")) {
                            // Each priority block gets a fresh map, so publishHot and givePraise
                            // end up with separate maps.
                            map = new HashMap<Integer, Integer>();
                        }
                        // Market tags are read only inside a priority block, since the map is
                        // created by the block's start tag. Each market maps to a fixed key from 1
                        // to 9 with its text as the priority, e.g. <qq>5</qq> stores 3 -> 5; a
                        // repeated tag in one block overwrites the earlier value.
                        if (name.equals("qihoo360")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(1, priority);
                        }
                        if (name.equals("hiapk")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(2, priority);
                        }
                        if (name.equals("qq")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(3, priority);
                        }
                        if (name.equals("gfan")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(4, priority);
                        }
                        if (name.equals("wdj")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(5, priority);
                        }
                        if (name.equals("baidu")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(6, priority);
                        }
                        if (name.equals("goapk")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(7, priority);
                        }
                        if (name.equals("appchina")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(8, priority);
                        }
                        if (name.equals("google")) {
                            int priority = Integer.parseInt(parser.nextText());
                            map.put(9, priority);
                        }
                        break;
                    // The block's map is stored when its end tag arrives; because the next block
                    // starts a new map, the two stored maps never share entries.
                    case XmlPullParser.END_TAG:
                        if (name.equals("publishHot_priority")) {
                            cachedConfig.setPublishHotPriority(map);
                        }
                        if (name.equals("givePraise_priority")) {
                            cachedConfig.setGivePraisePriority(map);
                        }
                        break;
                }

                // next() also yields TEXT events for whitespace between tags, which match no case
                // and are passed over.
                type = parser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the cached table, which is null only if the failure came before it was created.
        return cachedConfig;
    }
}
