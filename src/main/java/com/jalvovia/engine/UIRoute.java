/*
 * Holds one route's display values as strings, each starting as an empty string rather than null,
 * together with its list of UIDetail legs.
 */
package com.jalvovia.engine;

import java.util.ArrayList;
import java.util.List;

public class UIRoute {
    public String index;     // route index
    public String depDT;     // departure time
    public String arvDT;     // arrival time
    public String total;     // total time
    public String drive;     // driving time
    public String other;     // other time
    public String distance;
    public String fare;
    public String count;
    public List<UIDetail> detail;

    public UIRoute(){
        index    = "";
        depDT    = "";
        arvDT    = "";
        total    = "";
        drive    = "";
        other    = "";
        distance = "";
        fare     = "";
        count    = "";
        // Starts empty so callers can append legs without a null check.
        detail   = new ArrayList<UIDetail>();
    }
}
