package com.jalvovia.engine;

import java.util.Calendar;
import java.util.Date;

// The search read back from a search id: city key, yMMddHHmm, departure and arrival station
// unos without their city prefix, then V0TO (T: 0 depart at, 1 arrive by, 2 first train,
// 3 last train, 4 as 0; O: 1 fastest, 2 fewest transfers).
public class Condition {
    public static boolean flag;       // true: departure search (0, 2), false: arrival (1, 3)
    public static String city;        // lower-case city key
    public static Date date;
    public static String depUno, arrUno;
    public static int type, option;

    public static void setSearchID(String sid) {
        city = sid.substring(0, 2).toLowerCase();
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.YEAR);
        // the year ending in this digit nearest to today
        int year = now - now % 10 + (sid.charAt(2) - '0');
        if (year - now > 5) {
            year -= 10;
        } else if (now - year > 5) {
            year += 10;
        }
        c.clear();
        c.set(year, num(sid, 3) - 1, num(sid, 5), num(sid, 7), num(sid, 9));
        date = c.getTime();
        depUno = sid.substring(0, 2) + sid.substring(11, 17);
        arrUno = sid.substring(0, 2) + sid.substring(17, 23);
        type = sid.charAt(25) - '0';
        if (type == 4) {
            type = 0;
        }
        option = sid.charAt(26) - '0';
        flag = type == 0 || type == 2;
    }

    private static int num(String sid, int start) {
        return Integer.parseInt(sid.substring(start, start + 2));
    }
}
