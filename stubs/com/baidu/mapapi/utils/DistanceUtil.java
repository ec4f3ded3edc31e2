// Stand-in for Baidu map's com.baidu.mapapi.utils.DistanceUtil: great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Haversine on a 6371000 m sphere; clamping the root to 1 keeps asin from giving NaN.
 */
public class DistanceUtil {
	private static final double EARTH_RADIUS = 6371000;

	/** Metres between two points (haversine). */
	public static double getDistance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
