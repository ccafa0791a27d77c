/*
 * Application subclass that lazily builds and caches one Google Analytics Tracker for each
 * TrackerName, so later calls for the same name get the same instance.
 */
package com.dorvivo.hm003ss;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsClass extends Application {

	public static int GENERAL_TRACKER = 0;
	
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER
	}
	
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	
	public synchronized Tracker getTracker(TrackerName trackerName) {

		// synchronized on the application object, so two threads asking for the same name cannot
		// both create a tracker.
		if (!mTrackers.containsKey(trackerName)) {
			
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// APP_TRACKER uses PROPERTY_ID, GLOBAL_TRACKER uses R.xml.global_tracker, and any
			// other name, here ECOMMERCE_TRACKER, uses R.xml.ecommerce_tracker.
			Tracker t = (trackerName == TrackerName.APP_TRACKER)? analytics.newTracker(PROPERTY_ID): (trackerName == TrackerName.GLOBAL_TRACKER)? analytics.newTracker(R.xml.global_tracker) : analytics.newTracker(R.xml.ecommerce_tracker);
			
			mTrackers.put(trackerName,t);
			
		} 
		
		return mTrackers.get(trackerName);
		
	}
	
}
