/*
 * Builds the inputs and display text for a route search. getRouteList stamps a search ID onto
 * Condition and then runs either the departure or the arrival engine. The other methods read
 * shared state in LogicCommon (search time, endpoints, search type, routeList and the selected
 * routeIndex). They turn it into localized strings through DM.getL format keys, into station
 * lists, or into line colors. Methods without an index argument act on the route at
 * LogicCommon.routeIndex, so routeList and routeIndex must be set before they are called.
 */
package com.jalvovia.metromandj.logic;

import android.graphics.Color;

import com.jalvovia.common.Util;
import com.jalvovia.engine.Condition;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.EngineArrival;
import com.jalvovia.engine.EngineDeparture;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;
import com.jalvovia.engine.UIDetail;
import com.jalvovia.engine.UIRoute;

import java.util.ArrayList;
import java.util.List;

public class LogicSearch {
    public static List<UIRoute> getRouteList(){
        // The ID is built from LogicCommon search state at call time, so searchTime, searchDep,
        // searchArr, searchType and searchOption must already be set.
        Condition.setSearchID(getSID());
        List<UIRoute> result;
        if (Condition.flag){
            EngineDeparture engine = new EngineDeparture();
            result = engine.run();
        }else{
            EngineArrival engine = new EngineArrival();
            result = engine.run();
        }
        return result;
    }

    /**
     * Concatenates, in order, the city key, the formatted search time minus its first three
     * characters, both endpoint uno strings minus their first two characters, and a version code,
     * then uppercases the result. A time string shorter than 3 characters or a uno shorter than 2
     * throws StringIndexOutOfBoundsException.
     */
    private static String getSID(){
        String searchCity = DM.city.cityKey;
        String searchTime = Util.date2string(LogicCommon.searchTime, DM.getL("A_DateYMDHM")).substring(3);
        String depUno = LogicCommon.searchDep.uno.substring(2);
        String arrUno = LogicCommon.searchArr.uno.substring(2);
        String verNo = "";
        // Version code chosen by search type and search option
        if (LogicCommon.searchType == 0){
            // Option 0 picks the first code of each pair; any other option value picks the second.
            if (LogicCommon.searchOption == 0) {
                verNo = "V001";
            }else{
                verNo = "V002";
            }
        } else if (LogicCommon.searchType == 1) {
            if (LogicCommon.searchOption == 0) {
                verNo = "V011";
            }else{
                verNo = "V012";
            }
        } else if (LogicCommon.searchType == 2) {
            if (LogicCommon.searchOption == 0) {
                verNo = "V021";
            }else{
                verNo = "V022";
            }
        } else if (LogicCommon.searchType == 3) {
            if (LogicCommon.searchOption == 0) {
                verNo = "V031";
            }else{
                verNo = "V032";
            }
        } else if (LogicCommon.searchType == 4) {
            // Type 4 reuses the type 0 codes, so both types give identical IDs for the same
            // inputs; a type outside 0 to 4 leaves verNo empty.
            if (LogicCommon.searchOption == 0) {
                verNo = "V001";
            }else{
                verNo = "V002";
            }
        }

        return String.format("%s%s%s%s%s", searchCity, searchTime, depUno, arrUno, verNo).toUpperCase();
    }

    /**
     * Types 0 and 4 give date, time and the departure label, and type 1 gives the arrival label.
     * Types 2 and 3 drop the time and append the first or last label. Any other type returns an
     * empty string, and shortFlag only switches the date pattern key.
     */
    public static String getSearchDTStr(boolean shortFlag){
        String result ="";
        String dateStr = Util.date2string(LogicCommon.searchTime, DM.getL(shortFlag ? "A_DateMD" : "A_DateYMD"));
        String timeStr = Util.date2string(LogicCommon.searchTime, DM.getL("A_DateHM"));
        if (LogicCommon.searchType == 0 || LogicCommon.searchType == 4){
            result = String.format("%s %s %s", dateStr, timeStr, DM.getL("SearchTypeDep"));
        }else if (LogicCommon.searchType == 1){
            result = String.format("%s %s %s", dateStr, timeStr, DM.getL("SearchTypeArr"));
        }else if (LogicCommon.searchType == 2){
            result = String.format("%s %s", dateStr, DM.getL("SearchTypeFirst"));
        }else if (LogicCommon.searchType == 3){
            result = String.format("%s %s", dateStr, DM.getL("SearchTypeLast"));
        }
        return result;
    }

    public static String getSearchDepArr(){
        return String.format("%s→%s", LogicCommon.getUnoLang(LogicCommon.searchDep.uno), LogicCommon.getUnoLang(LogicCommon.searchArr.uno));
    }

    /**
     * An index outside routeList throws IndexOutOfBoundsException.
     */
    public static String getResultTime(int routeIndex){
        UIRoute route = LogicCommon.routeList.get(routeIndex);
        return String.format("%s→%s", convertTime(route.depDT), convertTime(route.arvDT));
    }

    public static String getResultTimeCost(int routeIndex){
        UIRoute route = LogicCommon.routeList.get(routeIndex);
        // total is parsed as a whole number of minutes; non-numeric text throws
        // NumberFormatException.
        int totalMin = Integer.parseInt(route.total);
        int hour = totalMin / 60;
        int minute = totalMin % 60;
        String result;
        // For example, 45 formats A_TimeM with 45, 120 formats A_TimeH with 2, and 135 formats
        // A_TimeHM with 2 and 15. A total of 0 takes this first branch and shows 0 minutes.
        if (hour == 0){
            result = String.format(DM.getL("A_TimeM"), minute);
        }else if (minute == 0){
            result = String.format(DM.getL("A_TimeH"), hour);
        }else{
            result = String.format(DM.getL("A_TimeHM"), hour, minute);
        }
        return result;
    }

    public static String getResultOtherCost(int routeIndex){
        UIRoute route =  LogicCommon.routeList.get(routeIndex);
        // The arguments are currency, fare, count and the distance divided by 1000, so "2500" is
        // passed as 2.5; the A_ResultCost pattern must accept them in this order.
        return String.format(DM.getL("A_ResultCost"), LogicCommon.city.currency, route.fare, route.count, Float.parseFloat(route.distance) / 1000f);
    }

    /**
     * Starts at leg 1 because the first leg's departure is shown as the From label. Each later
     * leg's departure station sits between From and To, so a one-leg route gives From→To.
     */
    public static String getResultStationInfo(int routeIndex){
        UIRoute route =  LogicCommon.routeList.get(routeIndex);
        List<String> result = new ArrayList<>();
        result.add(DM.getL("From"));
        for (int i = 1; i < route.detail.size(); i++){
            result.add(LogicCommon.getUnoLang(route.detail.get(i).depSta));
        }
        result.add(DM.getL("To"));
        return Util.joinStr(result, "→");
    }

    public static String getRouteName(){
        UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
        // routeIndex is zero-based, so one is added for the displayed route number.
        String routeName = String.format(DM.getL("A_Route"), LogicCommon.routeIndex + 1);
        // The date comes from the route's own departure value, not from the search time.
        String routeDate = Util.date2string(com.jalvovia.engine.Util.ymdhm2date(route.depDT), DM.getL("A_DateMD"));
        return String.format("%s - %s", routeName, routeDate);
    }

    public static String getRouteTime(){
        return getResultTime(LogicCommon.routeIndex);
    }

    public static String getRouteTimeCost(){
        return getResultTimeCost(LogicCommon.routeIndex);
    }

    public static String getRouteOtherCost(){
        UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
        // Same arguments as getResultOtherCost, taken from the selected route.
        return String.format(DM.getL("A_ResultCost"), LogicCommon.city.currency, route.fare, route.count, Float.parseFloat(route.distance) / 1000f);
    }

    public static String convertDepTime(String dt){
        return String.format(DM.getL("A_RouteDep"), convertTime(dt));
    }

    public static String convertArrTime(String dt){
        return String.format(DM.getL("A_RouteArr"), convertTime(dt));
    }

    /**
     * index selects a leg of the selected route. When getUnoLang returns an empty way, the way
     * line is left out and only the line and distance remain.
     */
    public static String getLineInfo(int index){
        UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
        UIDetail detail = route.detail.get(index);
        String line = LogicCommon.getUnoLang(detail.line);
        String way =  LogicCommon.getUnoLang(detail.way);
        String distance = String.format(DM.getL("A_RouteDistance"), Float.parseFloat(detail.distance) / 1000f);
        String result;
        if (Util.isEmpty(way)){
            result = String.format("%s\n%s", line, distance);
        } else{
            result = String.format("%s\n%s\n%s", line, way, distance);
        }
        return result;
    }

    public static String getShareTitle(){
        return String.format("[MetroMan]%s", getSearchDepArr());
    }

    /**
     * Adds a header and the departure date. Each leg then adds three lines: departure station,
     * time span, and line with the way in parentheses when present. A closing station, a separator
     * and the cost line end the message.
     */
    public static String getShareMessage(){
        List<String> result = new ArrayList<>();
        result.add("MetroMan");
        UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
        result.add(Util.date2string(com.jalvovia.engine.Util.ymdhm2date(route.depDT), DM.getL("A_DateYMD")));
        for (int i = 0; i < route.detail.size(); i++){
            UIDetail detail = route.detail.get(i);
            result.add(String.format("■%s", LogicCommon.getUnoLang(detail.depSta)));
            result.add(String.format("↓ %s--%s", convertTime(detail.depDT), convertTime(detail.arvDT)));
            if (Util.isEmpty(LogicCommon.getUnoLang(detail.way))){
                result.add(String.format("↓ %s", LogicCommon.getUnoLang(detail.line)));
            }else{
                result.add(String.format("↓ %s(%s)", LogicCommon.getUnoLang(detail.line), LogicCommon.getUnoLang(detail.way)));
            }

        }
        // The closing station is the searched arrival, not the last leg's arvSta.
        result.add(String.format("■%s", LogicCommon.getUnoLang(LogicCommon.searchArr.uno)));
        result.add("---");
        result.add(getRouteOtherCost());
        return Util.joinStr(result, "\n");
    }

    /**
     * Each leg adds its departure station followed by its intermediate stops from staList. The
     * arrival station is added only for the last leg, and a route with no legs yields an empty
     * list.
     */
    public static List<Station> getRouteStationList(){
        List<Station> result = new ArrayList<>();
        UIRoute route =  LogicCommon.routeList.get(LogicCommon.routeIndex);
        for (int i = 0; i < route.detail.size(); i++){
            UIDetail detail = route.detail.get(i);
            Station depStation = LogicCommon.getStation(detail.depSta);
            result.add(depStation);
            for (int j = 0; j < detail.staList.size(); j++){
                Station stopStation = LogicCommon.getStation(detail.staList.get(j));
                result.add(stopStation);
            }
            if (i == route.detail.size() - 1){
                Station arrStation = LogicCommon.getStation(detail.arvSta);
                result.add(arrStation);
            }
        }
        return  result;
    }

    /**
     * Skips leg 0, so only the departure stations of later legs are returned; a one-leg route
     * yields an empty list.
     */
    public static List<Station> getRouteTransferList(){
        List<Station> result = new ArrayList<>();
        UIRoute route =  LogicCommon.routeList.get(LogicCommon.routeIndex);
        for (int i = 1; i < route.detail.size(); i++){
            UIDetail detail = route.detail.get(i);
            Station depStation =LogicCommon.getStation(detail.depSta);
            result.add(depStation);
        }
        return  result;
    }


    /**
     * Characters at indexes 8 and 9 become the hour and everything after them the minute. A
     * 12-character value ending in 0930 yields "09:30"; input shorter than 10 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String convertTime(String dt){
        String hour = dt.substring(8, 10);
        String minute = dt.substring(10);
        return String.format("%s:%s", hour, minute);
    }

    /**
     * Falls back to a fixed opaque color when the entry has no color. Otherwise Color.parseColor
     * converts it and throws IllegalArgumentException for an unrecognized color string.
     */
    public static int getLineColor(String lineUno){
        SrcUNO uno = LogicCommon.getSrcUNO(lineUno);
        int result;
        if (Util.isEmpty(uno.color)){
            result = Color.argb(255, 59, 89, 152 );
        }else{
            result = Color.parseColor(uno.color);
        }
        return result;
    }
}
