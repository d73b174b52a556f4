package com.jalvovia.engine;

import java.util.List;

// Routes reaching the arrival station by the search time (or by the end of service: last train).
public class EngineArrival {
    public List<UIRoute> run() {
        return new Search().run(false);
    }
}
