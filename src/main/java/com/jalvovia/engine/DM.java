/*
 * Loads from the app's assets the city list and then all data of one city: languages, named
 * entries, stations, lines, ways, links, weekday and weekend timetables, fare bands and wiki
 * texts, plus one language's string table. Every result is a static field, so load must run before
 * any getter, and a later load reassigns them all. The getters search the lists linearly by id,
 * except getUNO and getWiki, which use maps built during load, and the timetable getters, which
 * index by row position.
 */
package com.jalvovia.engine;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

// Data manager: one city's data and one language's strings, read from the app's assets
// (city.csv, <city>/*.csv, strings/<lang>.properties; every CSV starts with a header line).
public class DM {
    /**
     * Set by load to the city matching cityKey, or to the first row of city.csv.
     */
    public static City city;
    public static List<City> cityList;
    public static List<SrcLang> langList;
    /**
     * Parallel to langList: columns 0 and 4 of each lang.csv row, in file order.
     */
    public static List<String> langCDList, langNameList;
    public static List<SrcUNO> unoList;
    /**
     * Only the uno.csv rows whose characters 2-3 are "ST".
     */
    public static List<Station> stationList;
    public static List<Line> lineList;
    public static List<Way> wayList;
    public static List<Link> linkList;
    /**
     * A row's position in its file is its record id, which getWeekday and getWeekend index by.
     */
    static List<Timetable> weekdayList, weekendList;
    static List<int[]> fareList;   // {max distance in metres, fare}, ascending

    /**
     * A later row with the same uno replaces the earlier one here, while unoList keeps both.
     */
    private static Map<String, SrcUNO> unoMap;
    /**
     * Keyed by uno and language joined with a comma; see getWiki.
     */
    private static Map<String, String> wikiMap;
    private static Properties strings;

    public static void load(Context context, String cityKey, String langKey) {
        AssetManager assets = context.getAssets();
        // Any IOException, such as a missing asset, is rethrown unchecked; fields assigned before
        // the failure hold new data and the rest keep the previous load's values.
        try {
            cityList = new ArrayList<>();
            for (String line : read(assets, "city.csv")) {
                cityList.add(new City(line));
            }
            // getCity ignores case, so "AB" and "ab" both match.
            city = getCity(cityKey);
            // If city.csv holds only its header, the get(0) below throws
            // IndexOutOfBoundsException, which the IOException catch does not handle.
            if (city == null) {
                city = cityList.get(0);   // no saved city: the first of the list
            }
            // The folder is named by the key as written in city.csv, not by the cityKey argument,
            // which may differ in case.
            String dir = city.cityKey + "/";

            langList = new ArrayList<>();
            langCDList = new ArrayList<>();
            langNameList = new ArrayList<>();
            for (String line : read(assets, dir + "lang.csv")) {
                langList.add(new SrcLang(line));
                // Each row needs a non-empty fifth field, since split(",") drops trailing empty
                // strings and [4] would throw.
                langCDList.add(line.split(",")[0]);
                langNameList.add(line.split(",")[4]);
            }

            unoList = new ArrayList<>();
            unoMap = new HashMap<>();
            stationList = new ArrayList<>();
            for (String line : read(assets, dir + "uno.csv")) {
                // The -1 limit keeps trailing empty fields, so blank columns at the end still give
                // SrcUNO all its entries.
                SrcUNO uno = new SrcUNO(line.split(",", -1));
                unoList.add(uno);
                unoMap.put(uno.uno, uno);
                // Every uno must have at least four characters; an "ST" row's id is parsed from
                // character 4 on, e.g. "ABST0012" gives 12.
                if (uno.uno.substring(2, 4).equals("ST")) {
                    Station station = new Station();
                    station.id = Integer.parseInt(uno.uno.substring(4));
                    station.uno = uno.uno;
                    stationList.add(station);
                }
            }

            lineList = new ArrayList<>();
            for (String line : read(assets, dir + "line.csv")) {
                // Fields: id, uno, and the station ids in order, separated by single spaces; a
                // doubled space gives an empty id and a NumberFormatException.
                String[] f = line.split(",");
                Line obj = new Line();
                obj.id = Integer.parseInt(f[0]);
                obj.uno = f[1];
                obj.stationList = new ArrayList<>();
                for (String id : f[2].split(" ")) {
                    obj.stationList.add(Integer.parseInt(id));
                }
                lineList.add(obj);
            }

            wayList = new ArrayList<>();
            for (String line : read(assets, dir + "way.csv")) {
                // Fields: id, line id, uno.
                String[] f = line.split(",");
                Way obj = new Way();
                obj.id = Integer.parseInt(f[0]);
                obj.lineID = Integer.parseInt(f[1]);
                obj.uno = f[2];
                wayList.add(obj);
            }

            linkList = new ArrayList<>();
            for (String line : read(assets, dir + "link.csv")) {
                // All ten columns must be integers, in the order assigned below.
                int[] f = ints(line);
                Link obj = new Link();
                obj.id = f[0];
                obj.fromStationID = f[1];
                obj.toStationID = f[2];
                obj.wayID = f[3];
                obj.time = f[4];
                obj.distance = f[5];
                obj.startWeekdayID = f[6];
                obj.endWeekdayID = f[7];
                obj.startWeekendID = f[8];
                obj.endWeekendID = f[9];
                linkList.add(obj);
            }

            // The two files are numbered separately, each from 0.
            weekdayList = readTimetable(assets, dir + "weekday.csv");
            weekendList = readTimetable(assets, dir + "weekend.csv");

            fareList = new ArrayList<>();
            for (String line : read(assets, dir + "fare.csv")) {
                // Each row becomes {max distance, fare}; nothing sorts them, so the file itself
                // must be in ascending order.
                fareList.add(ints(line));
            }

            wikiMap = new HashMap<>();
            for (String line : read(assets, dir + "wiki.csv")) {
                // The limit 3 keeps any later commas inside the text, e.g. "U1,en,a, b" maps key
                // "U1,en" to "a, b".
                String[] f = line.split(",", 3);
                wikiMap.put(f[0] + "," + f[1], f[2]);
            }

            strings = new Properties();
            // Reading through a UTF-8 Reader lets the properties file hold non-ASCII text
            // directly; an unknown langKey makes open throw, and load rethrows it unchecked.
            strings.load(new InputStreamReader(assets.open("strings/" + langKey + ".properties"), "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // lines of a UTF-8 CSV without its header line
    private static List<String> read(AssetManager assets, String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(path), "UTF-8"));
        List<String> result = new ArrayList<>();
        // Discards the header line; on an empty file it returns null, and the loop then adds
        // nothing.
        reader.readLine();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // Empty lines are skipped, but a line of spaces is kept and reaches the parsers.
            if (line.length() > 0) {
                result.add(line);
            }
        }
        reader.close();
        return result;
    }

    /**
     * An empty or non-numeric field throws NumberFormatException, which load does not catch;
     * trailing commas are dropped by split.
     */
    private static int[] ints(String line) {
        String[] f = line.split(",");
        int[] result = new int[f.length];
        for (int i = 0; i < f.length; i++) {
            result[i] = Integer.parseInt(f[i]);
        }
        return result;
    }

    // one depTime a line; a record's id is its row number from 0
    private static List<Timetable> readTimetable(AssetManager assets, String path) throws IOException {
        List<Timetable> result = new ArrayList<>();
        for (String line : read(assets, path)) {
            Timetable obj = new Timetable();
            // The id is taken before add, so the first data row gets 0 and the second 1.
            obj.id = result.size();
            obj.depTime = Integer.parseInt(line);
            result.add(obj);
        }
        return result;
    }

    public static String getL(String key) {
        // A missing key gives "", so callers can show or format the text without a null check.
        return strings.getProperty(key, "");
    }

    public static City getCity(String cityKey) {
        for (City obj : cityList) {
            // The first case-insensitive match wins; null when there is none.
            if (obj.cityKey.equalsIgnoreCase(cityKey)) {
                return obj;
            }
        }
        return null;
    }

    public static SrcLang getLang(String langKey) {
        for (SrcLang obj : langList) {
            // Exact, case-sensitive match; null when there is none.
            if (obj.lang.equals(langKey)) {
                return obj;
            }
        }
        return null;
    }

    public static SrcUNO getUNO(String uno) {
        // null for an unknown uno; for duplicates, the last row read.
        return unoMap.get(uno);
    }

    public static Station getStation(int id) {
        for (Station obj : stationList) {
            if (obj.id == id) {
                return obj;
            }
        }
        return null;
    }

    public static Line getLine(int id) {
        for (Line obj : lineList) {
            if (obj.id == id) {
                return obj;
            }
        }
        return null;
    }

    public static Way getWay(int id) {
        for (Way obj : wayList) {
            if (obj.id == id) {
                return obj;
            }
        }
        return null;
    }

    public static Timetable getWeekday(int id) {
        // The id is a row position; one out of range throws IndexOutOfBoundsException.
        return weekdayList.get(id);
    }

    public static Timetable getWeekend(int id) {
        return weekendList.get(id);
    }

    public static String getWiki(String uno, String langKey) {
        // Builds the same comma-joined key as load; a missing entry gives "".
        String result = wikiMap.get(uno + "," + langKey);
        return result == null ? "" : result;
    }
}
