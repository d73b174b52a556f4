/*
 * Computes the haversine great-circle distance between two points given in degrees, on a sphere of
 * radius 6371000 m.
 */
package com.jalvovia.common;

public class MathUtil {
    // great-circle distance in metres, or -1 beyond 1000 m
    public static double calcDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double distance = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Exactly 1000 m is still returned; anything over it gives -1.
        return distance > 1000 ? -1 : distance;
    }
}
