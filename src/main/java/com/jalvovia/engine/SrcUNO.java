/*
 * Holds one uno.csv row as plain strings: its uno, eleven name columns, latitude, longitude, point
 * coordinates, color and two more text fields, with none of them parsed.
 */
package com.jalvovia.engine;

// One named thing of the city (station, line, way): a row of <city>/uno.csv.
public class SrcUNO {
    public String uno, english, simplified, traditional, japanese, korean, russian, french,
            spanish, german, portuguese, italian, latitude, longitude, pointX, pointY, color, pinyin, py;

    /**
     * The array must hold at least 19 entries, read by column position 0 to 18.
     */
    SrcUNO(String[] f) {
        uno = f[0];
        english = f[1];
        simplified = f[2];
        traditional = f[3];
        japanese = f[4];
        korean = f[5];
        russian = f[6];
        french = f[7];
        spanish = f[8];
        german = f[9];
        portuguese = f[10];
        italian = f[11];
        latitude = f[12];
        longitude = f[13];
        pointX = f[14];
        pointY = f[15];
        color = f[16];
        pinyin = f[17];
        py = f[18];
    }
}
