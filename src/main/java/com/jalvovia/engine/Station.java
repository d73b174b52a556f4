/*
 * A station id paired with its uno, both filled by DM from uno.csv.
 */
package com.jalvovia.engine;

public class Station {
    public int id;
    public String uno;
}
