/*
 * App-wide state in static fields: the current search, the loaded city and language with lists
 * derived from them, and the stations passed between home screens. reloadData reads the saved city
 * and language keys, loads them through DM, clears the search and station state when the city
 * differs from the last one loaded, and rebuilds the line lists; changeSetting saves new keys and
 * then calls it. The name lookups read DM's loaded data and the chosen lang, so reloadData must
 * have run before any of them.
 */
package com.jalvovia.metromandj.logic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalvovia.engine.City;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Line;
import com.jalvovia.engine.SrcLang;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;
import com.jalvovia.engine.UIRoute;
import com.jalvovia.metromandj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LogicCommon {
    // search
    public static Integer searchType = 4;  // 0 departure, 1 arrival, 2 first train, 3 last train, 4 now
    public static int searchOption = 0;
    public static Date searchTime;
    public static SrcUNO searchDep;
    public static SrcUNO searchArr;
    /**
     * Cleared by reloadData whenever the city changes.
     */
    public static List<UIRoute> routeList;
    public static int routeIndex;

    // city and language
    public static String gCity;
    public static String gLang;
    public static City city;
    public static SrcLang lang;
    /**
     * lineList, lineStationList and lineTitleList are parallel: index i in each describes the same
     * line.
     */
    public static List<Integer> lineList;
    public static List<List<Integer>> lineStationList;
    public static List<String> lineTitleList;

    // station, route map and map
    public static Station infoStation;
    public static Station metroStation;
    public static List<Station> metroStationList;
    public static List<Station> metroTransferList;
    public static int mapType;
    public static List<Station> mapStationList;

    /**
     * The order matches the text parameters of getMainLang and getSubLang: "en" picks english at
     * 0, "cn" simplified at 1, "tw" traditional at 2, and so on to "it" and italian at 10.
     */
    private static final List<String> LANG_CODES = Arrays.asList("en", "cn", "tw", "ja", "ko", "ru", "fr", "es", "de", "pt", "it");
    /**
     * Set by registApp and read by getUserLevel, so registApp must run first.
     */
    private static Application mApp;

    public static void registApp(Application app) {
        mApp = app;
    }

    public static void reloadData(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String cityKey = pref.getString("city", "");
        // Language falls back to "en" when none is saved.
        String langKey = pref.getString("lang", "en");
        DM.load(context, cityKey, langKey);
        // gCity still holds the previous key here, since it is updated only after this comparison.
        if (!DM.city.cityKey.equals(gCity)) {
            searchDep = null;
            searchArr = null;
            routeList = null;
            infoStation = null;
            mapType = 0;
            mapStationList = null;
            // Also clears the route map's station and lists.
            initMetro();
        } else {  // the same city: the search points at its reloaded entries
            // A missing end stays null; a present one is looked up again by its uno key.
            searchDep = searchDep == null ? null : DM.getUNO(searchDep.uno);
            searchArr = searchArr == null ? null : DM.getUNO(searchArr.uno);
        }
        gCity = DM.city.cityKey;
        gLang = langKey;
        city = DM.city;
        lang = DM.getLang(langKey);

        // New lists are built on every reload, also for the same city, replacing the old objects.
        lineList = new ArrayList<>();
        lineStationList = new ArrayList<>();
        lineTitleList = new ArrayList<>();
        for (Line line : DM.lineList) {
            // A uno with "WL" as its third and fourth characters leaves the line out; the uno must
            // be at least four characters long.
            if (!line.uno.substring(2, 4).equals("WL")) {
                lineList.add(line.id);
                lineStationList.add(line.stationList);
                // The title is the rest of the uno after index 4 parsed as a number, so "05"
                // becomes "5"; a non-numeric rest throws NumberFormatException.
                lineTitleList.add(Integer.toString(Integer.parseInt(line.uno.substring(4))));
            }
        }
    }

    public static void changeSetting(Context context, String cityKey, String langKey) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the reloadData below already reads the new keys.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("city", cityKey).putString("lang", langKey).apply();
        reloadData(context);
    }

    // The keys of the cities that LogicSetting.getCityNameList names, in its order ("cn" left out)
    public static List<String> getCityKeyList() {
        List<String> result = new ArrayList<>();
        for (City obj : DM.cityList) {
            if (!obj.cityKey.equals("cn")) {
                result.add(obj.cityKey);
            }
        }
        return result;
    }

    public static int getUserLevel() {
        // Defaults to level 1 when none is saved.
        return PreferenceManager.getDefaultSharedPreferences(mApp).getInt("userLevel", 1);
    }

    public static void initMetro() {
        metroStation = null;
        metroStationList = null;
        metroTransferList = null;
    }

    // ad and analytics keys
    public static String getAppGA() {
        return DM.city.androidGA;
    }

    public static String getGDTApp() {
        return DM.city.androidGDTApp;
    }

    public static String getGDTS() {
        return DM.city.androidGDTS;
    }

    /**
     * parent must contain a ViewGroup with id ad_layout; each call adds one more AdView to it.
     */
    public static void loadAdBanner(Activity activity, View parent, AdSize size) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(DM.city.androidB);
        ((ViewGroup)parent.findViewById(R.id.ad_layout)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    // names
    public static String getMainLang(String english, String simplified, String traditional, String japanese, String korean,
                                     String russian, String french, String spanish, String german, String portuguese, String italian) {
        // The texts are passed in LANG_CODES order so getLangText can pick one by index.
        return getLangText(lang.main, english, simplified, traditional, japanese, korean, russian, french, spanish, german, portuguese, italian);
    }

    public static String getSubLang(String english, String simplified, String traditional, String japanese, String korean,
                                    String russian, String french, String spanish, String german, String portuguese, String italian) {
        return getLangText(lang.sub, english, simplified, traditional, japanese, korean, russian, french, spanish, german, portuguese, italian);
    }

    private static String getLangText(String langCode, String... texts) {
        // With a code of "ja" the index is 3 and the japanese text is returned; a code not in
        // LANG_CODES gives "".
        int index = LANG_CODES.indexOf(langCode);
        return index < 0 ? "" : texts[index];
    }

    public static String getUnoLang(String uno) {
        SrcUNO src = DM.getUNO(uno);
        // An unknown uno gives "".
        return src == null ? "" : getMainLang(src.english, src.simplified, src.traditional, src.japanese, src.korean,
                src.russian, src.french, src.spanish, src.german, src.portuguese, src.italian);
    }

    public static String getUnoSubLang(String uno) {
        SrcUNO src = DM.getUNO(uno);
        return src == null ? "" : getSubLang(src.english, src.simplified, src.traditional, src.japanese, src.korean,
                src.russian, src.french, src.spanish, src.german, src.portuguese, src.italian);
    }

    // Chinese also matches pinyin and its abbreviation
    public static String getUnoSearchLang(String uno) {
        SrcUNO src = DM.getUNO(uno);
        if (gLang.equals("cn")) {
            // Joins all forms with "|", for example "main|sub|english|pinyin|py", so a search text
            // can match any of them.
            return String.format("%s|%s|%s|%s|%s", getUnoLang(uno), getUnoSubLang(uno), src.english, src.pinyin, src.py);
        }
        return String.format("%s|%s|%s", getUnoLang(uno), getUnoSubLang(uno), src.english);
    }

    public static SrcUNO getSrcUNO(String uno) {
        return DM.getUNO(uno);
    }

    /**
     * Goes from id to station to its uno and then to the names entry.
     */
    public static SrcUNO getStationUNO(int stationId) {
        return DM.getUNO(DM.getStation(stationId).uno);
    }

    public static SrcUNO getLineUNO(int lineId) {
        return DM.getUNO(DM.getLine(lineId).uno);
    }

    public static Station getStation(String uno) {
        // Scans every station and returns the first with that uno, or null when none has it.
        for (Station station : DM.stationList) {
            if (station.uno.equals(uno)) {
                return station;
            }
        }
        return null;
    }

    public static String getStationLang(int id) {
        return getUnoLang(DM.getStation(id).uno);
    }

    public static String getStationSubLang(int id) {
        return getUnoSubLang(DM.getStation(id).uno);
    }

    public static String getLineLang(int id) {
        return getUnoLang(DM.getLine(id).uno);
    }

    public static String getWayLang(int id) {
        return getUnoLang(DM.getWay(id).uno);
    }
}
