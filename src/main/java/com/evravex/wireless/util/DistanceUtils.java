/*
 * One stateless computation from degrees to metres on a sphere of radius EARTH_RADIUS.
 */
package com.evravex.wireless.util;

/**
 * Great-circle distance between two points.
 */
public final class DistanceUtils {

	private static final double EARTH_RADIUS = 6378137;

	/**
	 * Metres between (lat1, lng1) and (lat2, lng2) by the haversine formula. Note the order: the
	 * second point is given longitude first.
	 */
	public static double getDistance(double lat1, double lng1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
		// h is the haversine of the central angle, and asin(sqrt(h)) is half that angle. So the
		// return value is the arc length: one degree of latitude gives about 111.3 km.
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
