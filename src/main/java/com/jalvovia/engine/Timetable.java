package com.jalvovia.engine;

public class Timetable {
    public int id;
    public int depTime;   // minutes after midnight; hours 0 and 1 belong to the previous service day
}
