/*
 * Adapts the shared map logic to this app. Nearby texts and search keys pass straight through to
 * com.jalvovia.logic.LogicMap. Language and city are read from LogicCommon's global settings.
 * Nearby station ids are turned into Station objects through DM.
 */
package com.jalvovia.metromandj.logic;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.Station;

import java.util.ArrayList;
import java.util.List;

public class LogicMap {
    public static String getNearbyLangText(int type) {
        return com.jalvovia.logic.LogicMap.getNearbyLangText(type);
    }

    public static String getNearbySearchKey(int type) {
        return com.jalvovia.logic.LogicMap.getNearbySearchKey(type);
    }

    public static boolean isChinese() {
        // Calling equals on the literal makes a null gLang give false rather than throw.
        return "cn".equals(LogicCommon.gLang);
    }

    public static String getCityName() {
        return LogicSetting.getCityName(LogicCommon.gCity);
    }

    public static List<Station> getNearbyStation(double latitude, double longitude) {
        List<Station> result = new ArrayList<>();
        // Order and duplicates of the returned ids are kept; each id is looked up in DM as it
        // comes.
        for (int stationId : com.jalvovia.logic.LogicMap.getNearbyStation(latitude, longitude)) {
            result.add(DM.getStation(stationId));
        }
        return result;
    }
}
