package com.jalvovia.engine;

import java.util.ArrayList;
import java.util.List;

public class UIDetail {
    public String depSta;     // departure station
    public String arvSta;     // arrival station
    public String depDT;      // departure time
    public String arvDT;      // arrival time
    public String count;      // passed stops
    public String line;
    public String way;
    public String fare;
    public String type;
    public String distance;
    public List<String> staList;  // horizontal station list
    public List<String> timeList; // vertical station and time list

    public UIDetail(){
        depSta = "";
        arvSta = "";
        depDT  = "";
        arvDT  = "";
        count  = "";
        line   = "";
        way    = "";
        fare   = "";
        type   = "";
        distance = "";
        staList  = new ArrayList<String>();
        timeList = new ArrayList<String>();
    }
}
