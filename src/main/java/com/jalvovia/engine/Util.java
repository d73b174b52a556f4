/*
 * Converts Dates to and from compact digit strings (yyyyMMddHHmm, yyyyMMdd) and does minute
 * arithmetic on them. Both formatters are shared static SimpleDateFormat instances, which are not
 * thread-safe.
 */
package com.jalvovia.engine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
    public static SimpleDateFormat formatYMDHM = new SimpleDateFormat("yyyyMMddHHmm");
    public static SimpleDateFormat formatYMD   = new SimpleDateFormat("yyyyMMdd");

    public static Boolean isEmpty(String param){
        return (param==null || param.length()==0);

    }

    public static Date ymdhm2date(String param){
        Date rt = null;
        try {
            // Unparsable or null input is printed and null returned, so callers must check for
            // null.
            rt=formatYMDHM.parse(param);
        }catch (Exception e){
            e.printStackTrace();
        }

        return rt;

    }

    public static Date ymd2date(String param){
        Date rt = null;
        try {
            rt=formatYMD.parse(param);
        }catch (Exception e){
            e.printStackTrace();
        }

        return rt;

    }


    public static String date2ymdhm(Date param){
        return formatYMDHM.format(param);
    }


    public static String date2ymd(Date param){
        return formatYMD.format(param);
    }

    public static int diffMin(Date val1,Date val2){
        // Truncates toward zero: val1 90 seconds after val2 gives 1, and 90 seconds before gives
        // -1.
        return (int)((val1.getTime()-val2.getTime())/(60*1000));
    }

    public static Date addMin(Date param,int val){
        return new Date(param.getTime() + 60 * 1000 * val);
    }
}
