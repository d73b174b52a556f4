/*
 * Maps a numeric nearby-place category to two strings that share one index: a language key whose
 * localized text comes from DM.getL, and a search term for the place query. getNearbyLangKey and
 * getNearbySearchKey must stay aligned index by index, so adding a category means extending both
 * chains with the same number. getNearbyStation scans DM.unoList and turns entries with usable
 * coordinates into station ids through LogicCommon.
 */
package com.jalvovia.logic;

import com.jalvovia.common.MathUtil;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;

import java.util.ArrayList;
import java.util.List;

public class LogicMap {
    /**
     * Resolves the key through getNearbyLangKey first, so a type outside the mapped range passes
     * an empty key to DM.getL.
     */
    public static String getNearbyLangText(int type) {
        String key = getNearbyLangKey(type);
        return DM.getL(key);
    }

    /**
     * Returns an empty string for any type not matched below; in the branch that runs, types 0 to
     * 13 are mapped, for example 3 gives "NearbyHotel".
     */
    public static String getNearbyLangKey(int type) {
        String result = "";
        // Map provider check; this build uses "gmap", so the "amap" branch never runs
        if ("gmap".equals("amap")) {
            if (type == 0) {
                result = "NearbyDining";
            } else if (type == 1) {
                result = "NearbyHotel";
            } else if (type == 2) {
                result = "NearbyCinema";
            } else if (type == 3) {
                result = "NearbyScenic";
            }
        } else {
            if (type == 0) {
                result = "NearbyCafe";
            } else if (type == 1) {
                result = "NearbyCinema";
            } else if (type == 2) {
                result = "NearbyRestaurant";
            } else if (type == 3) {
                result = "NearbyHotel";
            } else if (type == 4) {
                result = "NearbyATM";
            } else if (type == 5) {
                result = "NearbyBank";
            } else if (type == 6) {
                result = "NearbyShopping";
            } else if (type == 7) {
                result = "NearbyBar";
            } else if (type == 8) {
                result = "NearbyBeauty";
            } else if (type == 9) {
                result = "NearbyGym";
            } else if (type == 10) {
                result = "NearbyPark";
            } else if (type == 11) {
                result = "NearbyBook";
            } else if (type == 12) {
                result = "NearbyHospital";
            } else if (type == 13) {
                result = "NearbyPharmacy";
            }
        }
        return result;
    }

    /**
     * Uses the same indices as getNearbyLangKey, so type 3 gives "lodging" here and "NearbyHotel"
     * there; unmapped types give an empty string.
     */
    public static String getNearbySearchKey(int type) {
        String result = "";
        // Map provider check; this build uses "gmap", so the "amap" branch never runs
        if ("gmap".equals("amap")) {
            if (type == 0) {
                result = "餐饮";
            } else if (type == 1) {
                result = "酒店";
            } else if (type == 2) {
                result = "影院";
            } else if (type == 3) {
                result = "景点";
            }
        } else {
            if (type == 0) {
                result = "cafe";
            } else if (type == 1) {
                result = "movie_theater";
            } else if (type == 2) {
                result = "restaurant";
            } else if (type == 3) {
                result = "lodging";
            } else if (type == 4) {
                result = "atm";
            } else if (type == 5) {
                result = "bank";
            } else if (type == 6) {
                result = "shopping_mall";
            } else if (type == 7) {
                // This category carries two place types joined by a pipe in one string, and
                // nothing here splits them.
                result = "bar|night_club";
            } else if (type == 8) {
                result = "beauty_salon";
            } else if (type == 9) {
                result = "gym";
            } else if (type == 10) {
                result = "park";
            } else if (type == 11) {
                result = "book_store";
            } else if (type == 12) {
                result = "hospital";
            } else if (type == 13) {
                result = "pharmacy";
            }
        }
        return result;
    }

    /**
     * Returns station ids in unoList order, or an empty list when no entry qualifies; two entries
     * that resolve to the same station add its id twice.
     */
    public static List<Integer> getNearbyStation(double latitude, double longitude) {
        List<Integer> result = new ArrayList<>();
        for (SrcUNO uno : DM.unoList) {
            // Skips entries whose coordinate strings are empty per Util.isEmpty or exactly "0";
            // any other text that is not a number makes Double.parseDouble throw
            // NumberFormatException and ends the scan.
            if (Util.isEmpty(uno.latitude) || uno.latitude.equals("0")
                    || Util.isEmpty(uno.longitude) || uno.longitude.equals("0")) {
                continue;
            }
            double distance = MathUtil.calcDistance(latitude, longitude,
                    Double.parseDouble(uno.latitude), Double.parseDouble(uno.longitude));
            // Only a -1 result excludes an entry here; the distance value itself is not compared
            // with any radius.
            if (distance != -1) {
                result.add(LogicCommon.getStation(uno.uno).id);
            }
        }
        return result;
    }
}
