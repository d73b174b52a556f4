package com.jalvovia.engine;

import java.util.List;

public class Line {
    public int id;
    public String uno;
    public List<Integer> stationList;   // station ids in order
}
