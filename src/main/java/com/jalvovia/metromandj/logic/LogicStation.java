/*
 * Produces a station's service-hours text for a given way ID. It finds the first link in
 * DM.linkList that starts at that station with that way, then reads its start and end timetable
 * entries, separately for weekdays and for weekends. The public getWorkTime merges the two results
 * into one localized string, and convertTime2Str renders minute counts as HH:MM.
 */
package com.jalvovia.metromandj.logic;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Link;
import com.jalvovia.engine.Timetable;

import java.util.Locale;

public class LogicStation {
    public static String getWorkTime(int stationId, int wayId){
        String weekdayStr = getWorkTime(0, stationId, wayId);
        String weekendStr = getWorkTime(1, stationId, wayId);
        String result;
        // Both empty gives an empty string, a lone result is prefixed with its label, and
        // identical results are shown once without labels.
        if (Util.isEmpty(weekdayStr) && Util.isEmpty(weekendStr)){
            result = "";
        }else if (Util.isEmpty(weekendStr)){
            result = String.format("%s %s", DM.getL("Weekdays"), weekdayStr);
        }else if (Util.isEmpty(weekdayStr)){
            result = String.format("%s %s", DM.getL("Holidays"), weekendStr);
        }else if (weekdayStr.equals(weekendStr)){
            result = weekdayStr;
        }else{
            result = String.format("%s %s / %s %s", DM.getL("Weekdays"), weekdayStr, DM.getL("Holidays"), weekendStr);
        }
        return result;
    }

    /**
     * time is a count of minutes: 330 becomes "05:30". Hours are not wrapped at 24, so 1500
     * becomes "25:00".
     */
    private static String convertTime2Str(int time){
        int hour = time / 60;
        int min = time % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hour, min);
    }

    private static String getWorkTime(int weekType, int stationId, int wayId){
        String result = "";
        // -1 means no matching link was found; it also stays -1 when the matching link stores -1
        // as an ID.
        int startId = -1;
        int endId = -1;
        for (Link link : DM.linkList){
            if (link.fromStationID != stationId){
                continue;
            }
            if (link.wayID != wayId){
                continue;
            }
            if (weekType == 0){
                startId = link.startWeekdayID;
                endId = link.endWeekdayID;
            }else{
                startId = link.startWeekendID;
                endId = link.endWeekendID;
            }
            // Only the first link matching both station and way is used.
            break;
        }
        if (startId == -1 || endId == -1){
            return result;
        }
        Timetable startTime;
        if (weekType == 0){
            startTime = DM.getWeekday(startId);
        }else{
            startTime = DM.getWeekend(startId);
        }
        Timetable endTime;
        if (weekType == 0){
            endTime = DM.getWeekday(endId);
        }else{
            endTime = DM.getWeekend(endId);
        }
        // The range takes depTime from both the start entry and the end entry.
        result = String.format("%s - %s", convertTime2Str(startTime.depTime), convertTime2Str(endTime.depTime));

        return result;
    }
}
