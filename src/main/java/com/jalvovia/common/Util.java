/*
 * Static helpers for strings, dates, alert dialogs and a blocking HTTP GET; each method stands
 * alone and keeps no state.
 */
package com.jalvovia.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Util {
    public static boolean isEmpty(String param) {
        return param == null || param.length() == 0;
    }

    public static boolean isEmptyOrNullStr(String param) {
        // Also true for the four-character text "null", besides null and "".
        return isEmpty(param) || param.equals("null");
    }

    public static String date2string(Date date, String pattern) {
        // A new formatter is built on every call, so callers on different threads share none.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String joinStr(List<String> list, String sep) {
        // TextUtils.join calls toString on each element, so [1, 2] joined with "," gives "1,2";
        // joinInt works the same way.
        return TextUtils.join(sep, list);
    }

    public static String joinInt(List<Integer> list, String sep) {
        return TextUtils.join(sep, list);
    }

    public static AlertDialog.Builder getAlert(Context context, String title) {
        // Only the title is set; the caller adds the rest and shows the dialog.
        return new AlertDialog.Builder(context).setTitle(title);
    }

    // body of an HTTP GET as UTF-8, "" on failure
    public static String getUrlString(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            // The bytes are decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
