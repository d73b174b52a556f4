package com.jalvovia.engine;

public class Entry {
    public Entry left=null;
    public Entry right=null;
    public Entry parent;           // Parent of this entry
    public byte color;         // Color of this Entry
    public Object data;

    public Entry(Object theData,Entry theParent) {
        this.parent = theParent;
        this.data   = theData;
    }
}
