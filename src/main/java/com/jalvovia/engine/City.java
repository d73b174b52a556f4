/*
 * Builds one city record from a single comma-separated line, reading each field by its position:
 * the key, two integer counts, latitude and longitude, language and currency, then the application
 * and per-platform key strings in indexes 7 to 27.
 */
package com.jalvovia.engine;

public class City{
    public String cityKey;
    public int weekdayCount;
    public int weekendCount;
    public double latitude;
    public double longitude;
    public String cityLang;           //city language support
    public String currency;

    //keys
    public String appID;
    public String iosB;
    public String iosI;
    public String androidB;
    public String androidI;
    public String iosGMap;
    public String iosAMap;
    public String androidGMap;
    public String androidAMap;

    //keys_statistic
    public String iosGA;
    public String androidGA;
    public String iosJPush;
    public String androidJPush;
    public String iosGDTApp;
    public String iosGDTB;
    public String iosGDTI;
    public String iosGDTS;
    public String androidGDTApp;
    public String androidGDTB;
    public String androidGDTI;
    public String androidGDTS;

    public City(String param) {
        // Limit -1 keeps trailing empty fields, so a line ending in blank keys such as "…,x,,"
        // still fills indexes up to 27. A line with fewer than 28 fields throws
        // ArrayIndexOutOfBoundsException.
        String[] aryCity = param.split(",",-1);
        cityKey = aryCity[0];
        // Counts and coordinates parse strictly: empty or non-numeric text throws
        // NumberFormatException, so only the string fields may be blank.
        weekdayCount = Integer.parseInt(aryCity[1]);
        weekendCount = Integer.parseInt(aryCity[2]);
        latitude = Double.parseDouble(aryCity[3]);
        longitude = Double.parseDouble(aryCity[4]);
        cityLang = aryCity[5];
        currency = aryCity[6];

        appID = aryCity[7];
        iosB = aryCity[8];
        iosI = aryCity[9];
        androidB = aryCity[10];
        androidI = aryCity[11];
        iosGMap = aryCity[12];
        iosAMap = aryCity[13];
        androidGMap = aryCity[14];
        androidAMap = aryCity[15];

        iosGA = aryCity[16];
        androidGA = aryCity[17];
        iosJPush = aryCity[18];
        androidJPush = aryCity[19];
        iosGDTApp = aryCity[20];
        iosGDTB = aryCity[21];
        iosGDTI = aryCity[22];
        iosGDTS = aryCity[23];
        androidGDTApp = aryCity[24];
        androidGDTB = aryCity[25];
        androidGDTI = aryCity[26];
        androidGDTS = aryCity[27];
    }
}
