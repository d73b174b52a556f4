// Stand-in for AMap's search SDK (com.amap.api.services): an input tip, a place from the POI file.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String mName;
    private final LatLonPoint mPoint;

    public Tip(String name, LatLonPoint point) {
        mName = name;
        mPoint = point;
    }

    public String getName() {
        return mName;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
