// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): a line, kept by the stand-in AMap.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();

    public PolylineOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
