package com.jalvovia.engine;

import java.util.List;

// Routes leaving the departure station at or after the search time (or from the first train).
public class EngineDeparture {
    public List<UIRoute> run() {
        return new Search().run(true);
    }
}
