/*
 * Caches lists of model objects per string key and decides when each list must be reloaded. A key
 * gets a tracker on first use. shouldRefresh asks for a reload when nothing is stored, the last
 * load failed, the device moved more than 50 metres, or more than 15 minutes have passed.
 * notifyRefresh stores a copy of the new data with the time and position, notifyFailed marks the
 * key, and invalidateData removes the tracker.
 */
package com.selrezo.rmclub.support;

import android.app.Activity;
import android.location.Location;

import com.selrezo.rmclub.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefreshTracker {
	private static final int MIN_DIST_TO_REFRESH = 50;
	/**
	 * 15 minutes in milliseconds: 1000 × 60 × 15 = 900000.
	 */
	private static final long MIN_TIME_TO_REFRESH = 1000 * 60 * 15;

	private static class RefreshTrackerData {
		public Location lastLocation;
		public long lastRefresh = 0;
		public Object storedData = null;
		public boolean failed = false;

		/**
		 * A new tracker sits at latitude and longitude 0 with time 0 and no data, so its first
		 * shouldRefresh returns true.
		 */
		public RefreshTrackerData() {
			lastLocation = new Location("manual");
			lastLocation.setLatitude(0d);
			lastLocation.setLongitude(0d);
		}
	}

	private static Map<String, RefreshTrackerData> mRefreshTrackers = new HashMap<>();

	public static boolean shouldRefresh(String keyId, Activity activity) {

		RefreshTrackerData tracker = getRefreshTracker(keyId);

		Location currentLocation = Util.getLastKnownPosition(activity);

		return (tracker.storedData == null || tracker.failed || currentLocation.distanceTo(tracker.lastLocation) > MIN_DIST_TO_REFRESH
				|| System.currentTimeMillis() - tracker.lastRefresh > MIN_TIME_TO_REFRESH);
	}

	public static Object getStoredData(String keyId) {
		return getRefreshTracker(keyId).storedData;
	}

	public static void notifyRefresh(String keyId, List<? extends AbstractModel> data, Activity activity) {
		RefreshTrackerData tracker = getRefreshTracker(keyId);
		tracker.lastLocation = Util.getLastKnownPosition(activity);
		tracker.lastRefresh = System.currentTimeMillis();
		tracker.storedData = new ArrayList<>(data);
		tracker.failed = false;
	}
	
	public static void notifyFailed(String keyId) {
		RefreshTrackerData tracker = getRefreshTracker(keyId);
		tracker.failed = true;
	}

	private static RefreshTrackerData getRefreshTracker(String keyId) {
		if (!mRefreshTrackers.containsKey(keyId))
			mRefreshTrackers.put(keyId, new RefreshTrackerData());

		return mRefreshTrackers.get(keyId);
	}

	public static void invalidateData(String keyId) {
		mRefreshTrackers.remove(keyId);
	}

}
