/*
 * Builds a search identifier from the shared search state in LogicCommon, runs the departure or
 * arrival engine, and turns the resulting UIRoute values into display strings. getSID reads
 * searchDep, searchArr, searchTime, searchType and searchOption, so these must be set before
 * getRouteList is called. The getResult* and getRoute* formatters all read LogicCommon.routeList,
 * which getRouteList's caller stores. The getRoute* variants use LogicCommon.routeIndex in place
 * of an index argument.
 */
package com.jalvovia.logic;

import com.jalvovia.common.Util;
import com.jalvovia.engine.Condition;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.EngineArrival;
import com.jalvovia.engine.EngineDeparture;
import com.jalvovia.engine.UIDetail;
import com.jalvovia.engine.UIRoute;

import java.util.ArrayList;
import java.util.List;

public class LogicSearch {

	// Search ID
	public static String getSID() {
		// The pieces are joined with no separator. The date string loses its first three
		// characters and each uno its first two, so each uno must be at least two characters long
		// or substring throws.
		String searchCity = DM.city.cityKey;
		String searchTime = Util.date2string(LogicCommon.searchTime, DM.getL("DateYMDHM")).substring(3);
		String depUno = LogicCommon.searchDep.uno.substring(2);
		String arrUno = LogicCommon.searchArr.uno.substring(2);
		// verNo stays empty for any searchType outside 0-4. Option 0 gives a code ending in 1 and
		// any other option one ending in 2. Type 4 reuses the type 0 codes.
		String verNo = "";
		if (LogicCommon.searchType == 0) {
			// on departure
			if (LogicCommon.searchOption == 0) {
				verNo = "V001";
			} else {
				verNo = "V002";
			}
		} else if (LogicCommon.searchType == 1) {
			// on arrival
			if (LogicCommon.searchOption == 0) {
				verNo = "V011";
			} else {
				verNo = "V012";
			}
		} else if (LogicCommon.searchType == 2) {
			// first route
			if (LogicCommon.searchOption == 0) {
				verNo = "V021";
			} else {
				verNo = "V022";
			}
		} else if (LogicCommon.searchType == 3) {
			// last route
			if (LogicCommon.searchOption == 0) {
				verNo = "V031";
			} else {
				verNo = "V032";
			}
		} else if (LogicCommon.searchType == 4) {
			if (LogicCommon.searchOption == 0) {
				verNo = "V001";
			} else {
				verNo = "V002";
			}
		}

		// The whole ID is upper-cased, which affects the city key, the uno parts and any letters
		// in the date.
		return String.format("%s%s%s%s%s", searchCity, searchTime, depUno, arrUno, verNo).toUpperCase();
	}

	public static List<UIRoute> getRouteList() {
		// The ID is stored in Condition before an engine is built, so the engine that runs sees
		// the ID for the current search state.
		Condition.setSearchID(getSID());

		List<UIRoute> result;
		// Condition.flag alone picks the engine; searchType is not consulted here.
		if (Condition.flag) {
			EngineDeparture engine = new EngineDeparture();
			result = engine.run();
		} else {
			EngineArrival engine = new EngineArrival();
			result = engine.run();
		}
		return result;
	}

	// "201507151030" => "10:30"
	public static String convertTime(String dt) {
		// dt must have at least 10 characters. Everything from index 10 on becomes the minute, so
		// "201507151030" gives hour "10" and minute "30".
		String hour = dt.substring(8, 10);
		String minute = dt.substring(10);
		return String.format("%s:%s", hour, minute);
	}

	// departure station → arrival station
	public static String getSearchDepArr() {
		return String.format("%s\u2192%s", LogicCommon.getUnoLang(LogicCommon.searchDep.uno), LogicCommon.getUnoLang(LogicCommon.searchArr.uno));
	}

	/**
	 * shortFlag picks the month-day date pattern instead of year-month-day. Types 2 and 3 show no
	 * time, and any other type returns an empty string.
	 */
	public static String getSearchDTStr(boolean shortFlag) {
		String result = "";
		String dateStr = Util.date2string(LogicCommon.searchTime, DM.getL((shortFlag) ? "DateMD" : "DateYMD"));
		String timeStr = Util.date2string(LogicCommon.searchTime, DM.getL("DateHM"));
		if (LogicCommon.searchType == 0 || LogicCommon.searchType == 4) {
			// date time Dep
			result = String.format("%s %s %s", dateStr, timeStr, DM.getL("SearchTypeDep"));
		} else if (LogicCommon.searchType == 1) {
			// date time Arr
			result = String.format("%s %s %s", dateStr, timeStr, DM.getL("SearchTypeArr"));
		} else if (LogicCommon.searchType == 2) {
			// date First
			result = String.format("%s %s", dateStr, DM.getL("SearchTypeFirst"));
		} else if (LogicCommon.searchType == 3) {
			// date Last
			result = String.format("%s %s", dateStr, DM.getL("SearchTypeLast"));
		}
		return result;
	}

	// "15:20"/"15:43" => "15:20→15:43"
	public static String getResultTime(int routeIndex) {
		UIRoute route = LogicCommon.routeList.get(routeIndex);
		return String.format("%s\u2192%s", convertTime(route.depDT), convertTime(route.arvDT));
	}

	// 83 => 1h23m
	public static String getResultTimeCost(int routeIndex) {
		UIRoute route = LogicCommon.routeList.get(routeIndex);
		// total is parsed as whole minutes; a non-numeric value throws NumberFormatException. For
		// 83: hour 1 and minute 23 use TimeHM; 120 uses TimeH with 2; 45 and 0 use TimeM.
		int totalMin = Integer.parseInt(route.total);
		int hour = totalMin / 60;
		int minute = totalMin % 60;
		String result = "";
		if (hour == 0) {
			result = String.format(DM.getL("TimeM"), minute);
		} else if (minute == 0) {
			result = String.format(DM.getL("TimeH"), hour);
		} else {
			result = String.format(DM.getL("TimeHM"), hour, minute);
		}
		return result;
	}

	// currency, fare, count and distance in km
	public static String getResultOtherCost(int routeIndex) {
		UIRoute route = LogicCommon.routeList.get(routeIndex);
		// distance is divided by 1000 as a float, so "2500" is passed as 2.5. The currency comes
		// from the city keyed by LogicCommon.gCity, not from DM.city.
		return String.format(DM.getL("ResultCost"), DM.getCity(LogicCommon.gCity).currency, 
						route.fare, route.count, Float.parseFloat(route.distance) / 1000f);
	}

	// "清河","西二旗","知春路"... => From 清河→西二旗→知春路→西直门 To
	public static String getResultStationInfo(int routeIndex) {
		UIRoute route = LogicCommon.routeList.get(routeIndex);
		List<String> result = new ArrayList<String>();

		result.add(DM.getL("From"));
		// The loop starts at index 1, so the first detail's depSta is never listed. A route with
		// one detail gives only From→To.
		for (int i=1; i<route.detail.size(); i++) {
			UIDetail detail = route.detail.get(i);
			result.add(LogicCommon.getUnoLang(detail.depSta));
		}
		result.add(DM.getL("To"));

		return Util.joinStr(result, "\u2192");
	}

	// result detail
	public static String getRouteDate() {
		UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
		// depDT is parsed with the engine's own Util into a Date and then formatted again in the
		// localized year-month-day pattern.
		return Util.date2string(com.jalvovia.engine.Util.ymdhm2date(route.depDT), DM.getL("DateYMD"));
	}

	public static String getRouteTime() {
		return getResultTime(LogicCommon.routeIndex);
	}

	public static String getRouteTimeCost() {
		return getResultTimeCost(LogicCommon.routeIndex);
	}

	public static String getRouteOtherCost() {
		UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
		return String.format(DM.getL("ResultCost"), DM.getCity(LogicCommon.gCity).currency, 
						route.fare, route.count, Float.parseFloat(route.distance) / 1000f);
	}

	// Map
	public static String getRouteMapStations() {
		// Station IDs are listed in route order: each detail's departure station, then its
		// staList, and finally the last detail's arrival station. An empty detail list makes the
		// final get use index -1 and throw.
		List<Integer> result = new ArrayList<Integer>();
		UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
		for (int i=0; i<route.detail.size(); i++) {
			UIDetail detail = route.detail.get(i);
			result.add(LogicCommon.getStation(detail.depSta).id);
			for (int j=0; j<detail.staList.size(); j++) {
				result.add(LogicCommon.getStation(detail.staList.get(j)).id);
			}
		}
		result.add(LogicCommon.getStation(route.detail.get(route.detail.size()-1).arvSta).id);
		return Util.joinInt(result, ",");
	}

}
