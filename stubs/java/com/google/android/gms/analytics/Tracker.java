/*
 * Stand-in for Google's analytics tracker (com.google.android.gms.analytics.Tracker), which can't
 * be had. send() adds the tracker's id and screen name to the hit's fields, logs them and keeps
 * the hit in sentHits, the stand-in's record of what was sent; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
	public static final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId)
	{
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public void send(Map<String, String> params)
	{
		// Only the id and the screen name are added here, while the library's tracker also adds
		// fields such as the client id.
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("trackingId", trackingId);
		if (screenName != null)
		{
			hit.put("screenName", screenName);
		}
		Log.i("Analytics", trackingId + " " + hit);
		sentHits.add(hit);
	}
}
