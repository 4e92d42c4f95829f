/*
 * Reads the "about" XML resource into one AboutInfo by walking the pull parser event by event
 * until END_DOCUMENT. Each recognised start tag has its text read with nextText and stored through
 * the matching setter, and other tags are passed over. A parse or read error is printed and ends
 * the walk, and the fields set up to that point are still returned, with the rest left null.
 */
package com.fentalix.controler.tools.about;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.fentalix.tool.ResourceLookup;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AboutParser
{

    public static AboutInfo parseAbout(Context context)
    {
        Resources res = context.getResources();
        // The XML id is looked up by the name "about" at run time, so the resource must exist
        // under that name.
        XmlResourceParser xmlRes = res.getXml(ResourceLookup.getXmlId(context,"about"));
        AboutInfo adt = new AboutInfo();
        try
        {
            while (xmlRes.getEventType() != XmlResourceParser.END_DOCUMENT)
            {
                // The name is taken once before the switch, so after nextText has moved on to the
                // END_TAG the later checks still compare against the start tag's name.
                String nodeName = xmlRes.getName();
                switch (xmlRes.getEventType())
                {
                    case XmlPullParser.START_TAG:
                        if ("title".equals(nodeName))
                        {
                            // The title text is read past and dropped; no AboutInfo field holds
                            // it.
                            xmlRes.nextText();
                        }
                        if("share_channel".equals(nodeName))
                        {
                            adt.setShareChannel(xmlRes.nextText());
                        }
                        if("install_apk".equals(nodeName))
                        {
                            adt.setInstallApk(xmlRes.nextText());
                        }
                        if("good_evaluate".equals(nodeName))
                        {
                            adt.setGoodEvaluate(xmlRes.nextText());
                        }
                        if("share_bluetooth".equals(nodeName))
                        {
                            adt.setShareBluetooth(xmlRes.nextText());
                        }
                        if("mircolog".equals(nodeName))
                        {
                            adt.setMircolog(xmlRes.nextText());
                        }
                        if("mircolog_value".equals(nodeName))
                        {
                            adt.setMircologValue(xmlRes.nextText());
                        }
                        if("micro_channel".equals(nodeName))
                        {
                            adt.setMicroChannel(xmlRes.nextText());
                        }
                        if("install_version".equals(nodeName))
                        {
                            adt.setInstallVersion(xmlRes.nextText());
                        }
                        if("cur_version".equals(nodeName))
                        {
                            adt.setCurVersion(xmlRes.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                }
                // After nextText the parser sits on the matching END_TAG, so this step moves past
                // it to the next event.
                xmlRes.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached on both the normal and the error paths, since neither catch returns.
        xmlRes.close();
        return adt;
    }

}
