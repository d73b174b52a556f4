/*
 * A way id with its line id and uno, read by DM from way.csv.
 */
package com.jalvovia.engine;

public class Way {
    public int id;
    public int lineID;
    public String uno;
}
