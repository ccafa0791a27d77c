/*
 * Stand-in for Google's analytics library (com.google.android.gms.analytics.GoogleAnalytics), which
 * can't be had. It only makes trackers; the trackers log their hits (see Tracker).
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class GoogleAnalytics
{
	private final Context context;

	private GoogleAnalytics(Context context)
	{
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context)
	{
		// Each call makes a new object, whereas the library's getInstance gives one shared
		// instance.
		return new GoogleAnalytics(context);
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}

	// The tracker's id is the <string name="ga_trackingId"> of the XML configuration resource.
	public Tracker newTracker(int configResId)
	{
		String trackingId = null;
		XmlResourceParser parser = context.getResources().getXml(configResId);
		try
		{
			for (int evento = parser.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = parser.next())
			{
				if (evento == XmlPullParser.START_TAG && "string".equals(parser.getName())
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
				{
					trackingId = parser.nextText();
				}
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
		finally
		{
			parser.close();
		}
		return new Tracker(trackingId);
	}
}
