package com.jalvovia.engine;

// One hop of a way. The start..end records are the departures from fromStationID in service
// order (-1 = none, as for walks): the k-th record of each link of a way is the same train.
public class Link {
    public int id, fromStationID, toStationID, wayID, time /*min*/, distance /*m*/,
            startWeekdayID, endWeekdayID, startWeekendID, endWeekendID;
}
