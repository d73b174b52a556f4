/*
 * Links stations to their pixel positions on the route-map image, finds the station nearest a tap,
 * filters stations by typed text and gives their display names. Positions come from each station's
 * SrcUNO, where pointX and pointY are strings parsed as floats. getStationListPoint and
 * getNearestStation both build on getStationPoint. Searches and names read DM's loaded station
 * list and the current LogicCommon language.
 */
package com.jalvovia.metromandj.logic;

import android.graphics.PointF;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;

import java.util.ArrayList;
import java.util.List;

public class LogicMetro {
    private static final float NEAREST_RANGE = 25;  // source pixels

    public static String getMetroMap() {
        // The first placeholder takes the city key and the second takes the language's map code,
        // so city "sh" gives "routemap/routemap_sh_" followed by that code and ".png".
        return String.format("routemap/routemap_%s_%s.png", DM.city.cityKey, LogicCommon.lang.map);
    }

    public static PointF getStationPoint(Station station) {
        SrcUNO uno = LogicCommon.getSrcUNO(station.uno);
        // Float.parseFloat throws NumberFormatException on a non-numeric coordinate and
        // NullPointerException on a null one, so every station's SrcUNO needs parsable points.
        return new PointF(Float.parseFloat(uno.pointX), Float.parseFloat(uno.pointY));
    }

    public static List<PointF> getStationListPoint(List<Station> stationList) {
        List<PointF> result = new ArrayList<>();
        for (Station station : stationList) {
            result.add(getStationPoint(station));
        }
        return result;
    }

    // Nearest station whose point lies in the square of NEAREST_RANGE around the tap; (0,0) is no point
    public static Station getNearestStation(PointF point) {
        Station result = null;
        // Holds the squared distance of the current best; it is only compared once result is set,
        // so its starting 0 is never used.
        float resultDistance = 0;
        for (Station station : DM.stationList) {
            PointF stationPoint = getStationPoint(station);
            float dx = stationPoint.x - point.x;
            float dy = stationPoint.y - point.y;
            // The square test is cheap and runs before the distance. Example: a tap at (265,582)
            // with Garden Street at (250,600) gives 15²+18²=549, while Library at (280,565) gives
            // 15²+17²=514, so Library wins. On a tie the strict < keeps the station that came
            // first in DM.stationList.
            if ((stationPoint.x != 0 || stationPoint.y != 0) && Math.abs(dx) <= NEAREST_RANGE && Math.abs(dy) <= NEAREST_RANGE
                    && (result == null || dx * dx + dy * dy < resultDistance)) {
                result = station;
                resultDistance = dx * dx + dy * dy;
            }
        }
        return result;
    }

    public static List<Station> getSearchStation(String text) {
        List<Station> result = new ArrayList<>();
        // A null text throws here; text that is empty after trimming returns an empty list without
        // scanning.
        text = text.trim().toLowerCase();
        if (!Util.isEmpty(text)) {
            for (Station station : DM.stationList) {
                // Matching is a case-insensitive substring test on each station's search string,
                // using the default-locale toLowerCase on both sides; results keep DM.stationList
                // order.
                if (LogicCommon.getUnoSearchLang(station.uno).toLowerCase().contains(text)) {
                    result.add(station);
                }
            }
        }
        return result;
    }

    public static List<String> getDisplayStation(List<Station> stationList) {
        List<String> result = new ArrayList<>();
        for (Station station : stationList) {
            // Names are looked up by station id in the current language; the list keeps the input
            // order.
            result.add(LogicCommon.getStationLang(station.id));
        }
        return result;
    }
}
